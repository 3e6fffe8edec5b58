/*
 * Drives the home screen's study timer and manual entry form. Each form and timer field lives in
 * its own MutableStateFlow; these feed TimerStateFlow into a TimerState, and that joins the day's
 * total, the subjects, the goals and the active projects in HomeUiStateFlow to form uiState. Timer
 * commands update local state at once, run a once-per-second tick coroutine and post
 * notifications, then forward the change to TimerController and refresh widgets in a launched
 * coroutine. Elapsed time is the accumulated total plus the time since the current segment began:
 * pausing folds the segment into the total, and resuming starts a new segment. From init onward,
 * the persisted active session is collected through ActiveSessionSync.
 */
package com.bridania.studytracker.ui.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridania.studytracker.data.GoalPreferences
import com.bridania.studytracker.data.ProjectRepository
import com.bridania.studytracker.data.SessionRepository
import com.bridania.studytracker.data.TimerController
import com.bridania.studytracker.data.TimerPreferences
import com.bridania.studytracker.notifications.NotificationHelper
import com.bridania.studytracker.util.TimeUtils
import com.bridania.studytracker.widget.StudyWidgetUpdater
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HomeViewModel(
    private val appContext: Context,
    private val repository: SessionRepository,
    private val projectRepository: ProjectRepository,
    private val timerPreferences: TimerPreferences,
    private val goalPreferences: GoalPreferences,
    private val timerController: TimerController
) : ViewModel() {

    internal val _subjectInput = MutableStateFlow("")
    internal val _category = MutableStateFlow("Other")
    internal val _projectId = MutableStateFlow<Long?>(null)
    internal val _notes = MutableStateFlow("")
    internal val _isRunning = MutableStateFlow(false)
    internal val _isPaused = MutableStateFlow(false)
    internal val _elapsedMillis = MutableStateFlow(0L)
    /**
     * While the timer runs, elapsed time is accumulatedMillis + (now - segmentStartTimeMillis).
     */
    internal var segmentStartTimeMillis: Long = 0L
    internal var accumulatedMillis: Long = 0L
    /**
     * Holds the single tick loop, so that a later resumeTicking can cancel it before starting
     * another.
     */
    internal var tickJob: Job? = null

    /**
     * The initial value repeats the field defaults. WhileSubscribed(5000) keeps the upstream flows
     * alive for 5 seconds after the last collector leaves.
     */
    private val timerState: StateFlow<TimerState> = TimerStateFlow(
        arrayOf<Flow<*>>(
            _subjectInput,
            _category,
            _projectId,
            _notes,
            _isRunning,
            _isPaused,
            _elapsedMillis
        )
    ).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        TimerState("", "Other", null, "", false, false, 0L)
    )

    /**
     * todayKey() is evaluated once, at construction, so the day total stays tied to the date on
     * which this view model was created.
     */
    val uiState: StateFlow<HomeUiState> = HomeUiStateFlow(
        arrayOf<Flow<*>>(
            timerState,
            repository.getTotalDurationForDate(TimeUtils.todayKey()),
            repository.getAllSubjects(),
            goalPreferences.goals,
            projectRepository.getActiveProjects()
        )
    ).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        HomeUiState()
    )

    init {
        viewModelScope.launch {
            // This collection runs for as long as viewModelScope is alive.
            timerPreferences.activeSession.collect(ActiveSessionSync(this@HomeViewModel))
        }
    }

    fun onSubjectChanged(value: String) {
        _subjectInput.value = value
    }

    fun onCategoryChanged(value: String) {
        _category.value = value
    }

    fun onProjectChanged(value: Long?) {
        _projectId.value = value
    }

    fun onNotesChanged(value: String) {
        _notes.value = value
    }

    fun startTimer() {
        // A blank subject becomes "General" and is written back, so the UI and the notification
        // show the same name.
        val subject = _subjectInput.value.trim().ifEmpty { "General" }
        _subjectInput.value = subject
        segmentStartTimeMillis = System.currentTimeMillis()
        // A new session starts from zero, with no time carried over from an earlier run.
        accumulatedMillis = 0L
        _isPaused.value = false

        // The controller and widget calls run asynchronously, after the local state has already
        // changed.
        viewModelScope.launch {
            timerController.startTimer(subject, _category.value, _projectId.value, _notes.value)
            StudyWidgetUpdater.updateAll(appContext)
        }
        NotificationHelper.showTimerNotification(appContext, subject, 0L, isPaused = false)
        resumeTicking()
    }

    internal fun resumeTicking() {
        _isRunning.value = true
        _isPaused.value = false
        // Cancelling first prevents two loops from writing elapsed time at once.
        tickJob?.cancel()
        tickJob = viewModelScope.launch {
            var tick = 0
            while (true) {
                // For example, with accumulated 60000 ms and a segment that began 10 s ago,
                // elapsed shows 70000 ms.
                _elapsedMillis.value = accumulatedMillis + (System.currentTimeMillis() - segmentStartTimeMillis)
                if (tick % 15 == 0) {
                    NotificationHelper.showTimerNotification(
                        appContext,
                        _subjectInput.value,
                        _elapsedMillis.value,
                        isPaused = false
                    )
                }
                // Pomodoro nudge every 25 minutes while the timer runs
                if (uiState.value.pomodoroEnabled && tick > 0 && tick % POMODORO_FOCUS_SECONDS == 0) {
                    // tick restarts at 0 on every resume, so this nudge fires 1500 ticks after the
                    // latest start or resume, not after 25 minutes of accumulated time. The tick >
                    // 0 check skips the moment of starting.
                    NotificationHelper.showPlannerReminder(
                        appContext,
                        POMODORO_NOTIFICATION_ID,
                        "Pomodoro: time for a break",
                        "You've focused for 25 minutes — take a 5 min break."
                    )
                }
                // Ticks only pace the loop; elapsed time is read from the clock, so delay drift
                // does not skew it.
                tick++
                delay(1000L)
            }
        }
    }

    fun setPomodoroEnabled(enabled: Boolean) {
        viewModelScope.launch { goalPreferences.setPomodoroEnabled(enabled) }
    }

    fun pauseTimer() {
        // Acts only when the timer is running and not already paused.
        if (!_isRunning.value || _isPaused.value) return
        tickJob?.cancel()
        // For example, 60000 ms accumulated plus a 30000 ms segment gives 90000 ms at pause.
        accumulatedMillis += System.currentTimeMillis() - segmentStartTimeMillis
        _elapsedMillis.value = accumulatedMillis
        _isPaused.value = true
        NotificationHelper.showTimerNotification(appContext, _subjectInput.value, accumulatedMillis, isPaused = true)
        viewModelScope.launch {
            timerController.pauseTimer()
            StudyWidgetUpdater.updateAll(appContext)
        }
    }

    fun resumeTimer() {
        // accumulatedMillis is kept, and only the segment start moves to now.
        if (!_isRunning.value || !_isPaused.value) return
        segmentStartTimeMillis = System.currentTimeMillis()
        viewModelScope.launch {
            timerController.resumeTimer()
            StudyWidgetUpdater.updateAll(appContext)
        }
        resumeTicking()
    }

    /**
     * accumulatedMillis and segmentStartTimeMillis are left as they are here; startTimer resets
     * them for the next session.
     */
    fun stopTimer() {
        tickJob?.cancel()
        _isRunning.value = false
        _isPaused.value = false
        _elapsedMillis.value = 0L
        NotificationHelper.cancelTimerNotification(appContext)

        viewModelScope.launch {
            timerController.stopTimer()
            StudyWidgetUpdater.updateAll(appContext)
        }
    }

    fun addManualEntry(subjectInput: String, hours: Int, minutes: Int, category: String, projectId: Long?, notes: String, dateMillis: Long) {
        // For example, 1 h 30 min gives 3600000 + 1800000 = 5400000 ms.
        val durationMillis = TimeUnit.HOURS.toMillis(hours.toLong()) +
            TimeUnit.MINUTES.toMillis(minutes.toLong())
        val subject = subjectInput.trim().ifEmpty { "General" }
        viewModelScope.launch {
            timerController.addManualEntry(subject, durationMillis, category, projectId, notes, dateMillis)
            StudyWidgetUpdater.updateAll(appContext)
        }
    }

    internal data class TimerState(
        val subject: String,
        val category: String,
        val projectId: Long?,
        val notes: String,
        val isRunning: Boolean,
        val isPaused: Boolean,
        val elapsedMillis: Long
    )

    private companion object {
        /**
         * Compared against tick counts, which are roughly seconds, so this means 1500 ticks.
         */
        const val POMODORO_FOCUS_SECONDS = 25 * 60
        const val POMODORO_NOTIFICATION_ID = 4000
    }
}

package com.bridania.studytracker.ui.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridania.studytracker.data.CategoryTotal
import com.bridania.studytracker.data.DailyTotal
import com.bridania.studytracker.data.GoalPreferences
import com.bridania.studytracker.data.Goals
import com.bridania.studytracker.data.SessionRepository
import com.bridania.studytracker.data.StudySession
import com.bridania.studytracker.util.TimeUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Aggregates everything the stats screen shows: all-time / 7-day / 30-day
 * totals, the daily series, the per-session history, and the top subject
 * across the last 30 days. Also exposes and updates the user's study goals.
 */
class StatsViewModel(
    private val repository: SessionRepository,
    private val goalPreferences: GoalPreferences
) : ViewModel() {

    // The specific days these stats ranges span, computed once at construction
    // time; they do not roll over if the ViewModel lives past midnight.
    private val last7: List<String> = TimeUtils.dateKeysForLastNDays(7)
    private val last30: List<String> = TimeUtils.dateKeysForLastNDays(30)

    // The top subject is a one-shot suspend query rather than another flow, so
    // it is stored in its own state flow and combined in below.
    private val topSubjectFlow = MutableStateFlow<String?>(null)

    init {
        // Load the top subject once up front for the 30-day range.
        viewModelScope.launch {
            topSubjectFlow.value = repository.getTopSubject(last30)?.subject
        }
    }

    val uiState: StateFlow<StatsUiState> = combine(
        repository.getAllTimeTotal(),
        repository.getDailyTotals(last7),
        repository.getDailyTotals(last30),
        repository.getCategoryTotals(last30),
        repository.getAllSessions(),
        goalPreferences.goals,
        topSubjectFlow
    ) { values ->
        val allTime = values[0] as Long
        val daily7 = values[1] as List<DailyTotal>
        val daily30 = values[2] as List<DailyTotal>
        val categories = values[3] as List<CategoryTotal>
        val sessions = values[4] as List<StudySession>
        val goals = values[5] as Goals
        val topSubject = values[6] as String?

        // associate keys each DailyTotal by its date key so we can look up
        // every day in `last7`/`last30` (including ones with no rows, which
        // should show 0ms rather than being skipped).
        val totalsByDay7 = daily7.associate { it.dateKey to it.total }
        val totalsByDay30 = daily30.associate { it.dateKey to it.total }

        // Rebuild from the reversed key lists, filling missing days with 0.
        val daily7All = last7.reversed().map { DayStat(it, totalsByDay7[it] ?: 0L) }
        val daily30All = last30.reversed().map { DayStat(it, totalsByDay30[it] ?: 0L) }

        val bestDay = daily30.maxByOrNull { it.total }?.let { DayStat(it.dateKey, it.total) }

        StatsUiState(
            allTimeTotal = allTime,
            weekTotal = daily7All.sumOf { it.totalMillis },
            monthTotal = daily30.sumOf { it.total },
            last7Days = daily7All,
            last30Days = daily30All,
            // Sorted descending by total so the longest category comes first.
            categoryTotals = categories.sortedByDescending { it.total },
            topSubject = topSubject,
            bestDay = bestDay,
            dailyGoalMinutes = goals.dailyGoalMinutes,
            weeklyGoalMinutes = goals.weeklyGoalMinutes,
            reminderEnabled = goals.reminderEnabled,
            allSessions = sessions
        )
    }.stateIn(
        scope = viewModelScope,
        // Stays active for 5s after the last subscriber goes away.
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = StatsUiState()
    )

    fun setDailyGoalMinutes(minutes: Int) {
        viewModelScope.launch { goalPreferences.setDailyGoalMinutes(minutes) }
    }

    fun setWeeklyGoalMinutes(minutes: Int) {
        viewModelScope.launch { goalPreferences.setWeeklyGoalMinutes(minutes) }
    }

    fun setReminderEnabled(enabled: Boolean) {
        viewModelScope.launch { goalPreferences.setReminderEnabled(enabled) }
    }
}

/*
 * Drives a study timer whose live state is kept through TimerPreferences and whose finished
 * sessions are saved through SessionRepository. Focused time is split into segments: pause adds
 * the running segment to an accumulated total, resume starts a new segment at the current time,
 * and stop adds any running segment before clearing the live state. Pause, resume and stop each
 * read the active session once and do nothing when there is none, while addManualEntry saves a
 * finished session directly without touching the timer.
 */
package com.bridania.studytracker.data

import com.bridania.studytracker.util.TimeUtils
import kotlinx.coroutines.flow.first

class TimerController(
    private val repository: SessionRepository,
    private val timerPreferences: TimerPreferences
) {
    // ---- TIMER OPERATIONS ----

    suspend fun startTimer(subject: String, category: String, projectId: Long?, notes: String) {
        val now = System.currentTimeMillis()
        timerPreferences.startSession(subject, now, category, projectId, notes)
    }

    suspend fun pauseTimer() {
        val active = timerPreferences.activeSession.first() ?: return
        if (active.isPaused) return
        
        val now = System.currentTimeMillis()
        // Example: with 60000 ms already accumulated and a segment started 30000 ms ago, 90000 ms
        // is stored as the new accumulated total.
        val addedElapsed = now - active.segmentStartTimeMillis
        val totalElapsedSoFar = active.accumulatedMillis + addedElapsed
        
        timerPreferences.pauseSession(totalElapsedSoFar)
    }

    suspend fun resumeTimer() {
        val active = timerPreferences.activeSession.first() ?: return
        if (!active.isPaused) return
        
        val now = System.currentTimeMillis()
        timerPreferences.resumeSession(now)
    }

    suspend fun stopTimer(): StudySession? {
        val active = timerPreferences.activeSession.first() ?: return null
        val now = System.currentTimeMillis()
        
        // pauseTimer has already folded a paused session's last segment into accumulatedMillis, so
        // only a running session adds now minus its segment start.
        val totalFocused = if (active.isPaused) {
            active.accumulatedMillis
        } else {
            active.accumulatedMillis + (now - active.segmentStartTimeMillis)
        }
        
        // 1. Clear DataStore Active Record
        timerPreferences.clearSession()
        
        // 2. Persist in Database if duration is longer than 1 second
        if (totalFocused > 1000L) {
            // A total of exactly 1000 ms or less is dropped: the live state is still cleared and
            // null is returned.
            val duration = StudySession(
                subject = active.subject,
                startTimeMillis = active.startTimeMillis,
                endTimeMillis = now,
                durationMillis = totalFocused,
                dateKey = TimeUtils.dateKeyFor(active.startTimeMillis),
                notes = active.notes,
                category = active.category,
                projectId = active.projectId
            )
            repository.addSession(duration)
            return duration
        }
        return null
    }

    suspend fun addManualEntry(subject: String, durationMillis: Long, category: String, projectId: Long?, notes: String, dateMillis: Long = System.currentTimeMillis()) {
        if (durationMillis <= 0L) return
        
        // Set time boundaries within the chosen date.
        // If user has selected today, we use current timestamp.
        // Otherwise, the entry ends at 20:00 of the selected date.
        val isSelectingToday = TimeUtils.isToday(dateMillis)
        val endTime = if (isSelectingToday) {
            System.currentTimeMillis()
        } else {
            TimeUtils.atHourOfDay(dateMillis, 20) // 8:00 PM of selected date
        }
        // Example: a 90-minute entry for a past day ends at 20:00 and starts at 18:30, while an
        // entry longer than 20 hours would start on the previous day and be keyed to it.
        val startTime = endTime - durationMillis
        
        val duration = StudySession(
            subject = subject,
            startTimeMillis = startTime,
            endTimeMillis = endTime,
            durationMillis = durationMillis,
            dateKey = TimeUtils.dateKeyFor(startTime), // Key follows the entry's start time
            notes = notes,
            category = category,
            projectId = projectId
        )
        repository.addSession(duration)
    }
}

/*
 * Turns the repository's session stream into per-day groups held as a state flow, and passes
 * deletions on to the repository.
 */
package com.bridania.studytracker.ui.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridania.studytracker.data.SessionRepository
import com.bridania.studytracker.data.StudySession
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HistoryViewModel(
    private val repository: SessionRepository
) : ViewModel() {

    /**
     * Sessions are grouped by dateKey, and the days are ordered by descending string comparison.
     * Within each day, sessions are sorted by latest start first, and totalMillis sums their
     * durations. Collection stops five seconds after the last subscriber leaves, and the value is
     * an empty list until the first emission.
     */
    val groups: StateFlow<List<HistoryGroup>> = repository.getAllSessions()
        .map { sessions ->
            sessions
                .groupBy { it.dateKey }
                .toSortedMap(compareByDescending { it })
                .map { (dateKey, daySessions) ->
                    HistoryGroup(
                        dateKey = dateKey,
                        sessions = daySessions.sortedByDescending { it.startTimeMillis },
                        totalMillis = daySessions.sumOf { it.durationMillis }
                    )
                }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    fun deleteSession(session: StudySession) {
        // Runs in viewModelScope, so it is cancelled if the ViewModel is cleared. groups changes
        // only through what getAllSessions emits next.
        viewModelScope.launch {
            repository.deleteSession(session)
        }
    }

}

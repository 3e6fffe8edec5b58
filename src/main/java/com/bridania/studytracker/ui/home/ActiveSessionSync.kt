/*
 * Mirrors the stored active session into HomeViewModel's timer fields each time the session flow
 * emits. A stored session is restored only while the timer is stopped, and a cleared session stops
 * a running timer. A session arriving while the timer runs, or no session while it is stopped,
 * changes nothing.
 */
package com.bridania.studytracker.ui.home

import com.bridania.studytracker.data.ActiveSession

import kotlinx.coroutines.flow.FlowCollector

// Syncs the timer state with the stored active session.
internal class ActiveSessionSync(private val viewModel: HomeViewModel,) : FlowCollector<ActiveSession?> {
    override suspend fun emit(session: ActiveSession?) {
        if (session != null && viewModel._isRunning.value == false) {
            viewModel._subjectInput.value = session.subject
            viewModel._category.value = session.category
            viewModel._projectId.value = session.projectId
            viewModel._notes.value = session.notes
            viewModel.accumulatedMillis = session.accumulatedMillis
            viewModel.segmentStartTimeMillis = session.segmentStartTimeMillis
            // A paused session counts as running but does not tick, so the clock shows only the
            // time banked before the pause.
            if (session.isPaused) {
                viewModel._isRunning.value = true
                viewModel._isPaused.value = true
                viewModel._elapsedMillis.value = viewModel.accumulatedMillis
            } else {
                viewModel.resumeTicking()
            }
        } else if (session == null && viewModel._isRunning.value == true) {
            viewModel.tickJob?.cancel()
            viewModel._isRunning.value = false
            viewModel._isPaused.value = false
            viewModel._elapsedMillis.value = 0L
        }
    }
}

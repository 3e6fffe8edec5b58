/*
 * Combines seven flows into HomeViewModel.TimerState, reading each value by position: subject,
 * category, projectId, notes, isRunning, isPaused and elapsedMillis. The array must keep this
 * order and length, and nothing is emitted until each flow has a value.
 */
package com.bridania.studytracker.ui.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class TimerStateFlow(private val flows: Array<Flow<Any?>>) : Flow<HomeViewModel.TimerState> {
    override suspend fun collect(collector: FlowCollector<HomeViewModel.TimerState>) {
        combine(*flows) { args: Array<Any?> ->
            HomeViewModel.TimerState(
                subject = args[0] as String,
                category = args[1] as String,
                projectId = args[2] as Long?,
                notes = args[3] as String,
                isRunning = args[4] as Boolean,
                isPaused = args[5] as Boolean,
                elapsedMillis = args[6] as Long,
            )
        }.collect(collector)
    }
}

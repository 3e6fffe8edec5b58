/*
 * Merges the timer state, today's total, recent subjects, goals and projects into one HomeUiState
 * each time any of them emits, by running combine over the given flows on every collect. Nothing
 * is emitted until all five flows have produced a value.
 */
package com.bridania.studytracker.ui.home

import com.bridania.studytracker.data.Goals
import com.bridania.studytracker.data.Project

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class HomeUiStateFlow(private val flows: Array<Flow<Any?>>) : Flow<HomeUiState> {
    override suspend fun collect(collector: FlowCollector<HomeUiState>) {
        // The array must hold exactly these five flows in this order. Each value is cast by its
        // position, so a flow of another type in a slot fails with a ClassCastException when the
        // values are combined.
        combine(*flows) { args: Array<Any?> ->
            val timer = args[0] as HomeViewModel.TimerState
            val todayTotal = args[1] as Long
            val recentSubjects = args[2] as List<String>
            val goals = args[3] as Goals
            val projects = args[4] as List<Project>
            HomeUiState(
                subject = timer.subject,
                category = timer.category,
                projectId = timer.projectId,
                notes = timer.notes,
                isRunning = timer.isRunning,
                isPaused = timer.isPaused,
                elapsedMillis = timer.elapsedMillis,
                todayTotalMillis = todayTotal,
                dailyGoalMinutes = goals.dailyGoalMinutes,
                pomodoroEnabled = goals.pomodoroEnabled,
                recentSubjects = recentSubjects,
                projects = projects,
            )
        }.collect(collector)
    }
}

/*
 * Holds the home screen's timer state: the session's subject, category, optional project and
 * notes, run and pause flags, elapsed and daily totals, goal, and picker lists.
 */
package com.bridania.studytracker.ui.home

import com.bridania.studytracker.data.Project

/**
 * Defaults describe an idle timer with zero elapsed time, a null projectId for no chosen project,
 * and a 120-minute daily goal.
 */
data class HomeUiState(
    val subject: String = "",
    val category: String = "Other",
    val projectId: Long? = null,
    val notes: String = "",
    val isRunning: Boolean = false,
    val isPaused: Boolean = false,
    val elapsedMillis: Long = 0L,
    val todayTotalMillis: Long = 0L,
    val dailyGoalMinutes: Int = 120,
    val pomodoroEnabled: Boolean = false,
    val recentSubjects: List<String> = emptyList(),
    val projects: List<Project> = emptyList(),
)

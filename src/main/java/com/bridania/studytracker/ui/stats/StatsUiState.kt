/*
 * Holds one immutable snapshot of study statistics for the stats screen: totals, per-day lists,
 * category totals, goal settings, the reminder flag and the raw sessions.
 */
package com.bridania.studytracker.ui.stats

import com.bridania.studytracker.data.CategoryTotal
import com.bridania.studytracker.data.StudySession

/**
 * With no arguments it is an empty state: zero totals, empty lists, null topSubject and bestDay,
 * and goals of 120 daily and 600 weekly, which is five times the daily value.
 */
data class StatsUiState(
    val allTimeTotal: Long = 0L,
    val weekTotal: Long = 0L,
    val monthTotal: Long = 0L,
    val last7Days: List<DayStat> = emptyList(),
    val last30Days: List<DayStat> = emptyList(),
    val categoryTotals: List<CategoryTotal> = emptyList(),
    val topSubject: String? = null,
    val bestDay: DayStat? = null,
    val dailyGoalMinutes: Int = 120,
    val weeklyGoalMinutes: Int = 600,
    val reminderEnabled: Boolean = false,
    val allSessions: List<StudySession> = emptyList()
)

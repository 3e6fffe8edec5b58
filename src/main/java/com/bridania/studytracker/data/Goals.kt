/*
 * Holds a user's daily and weekly study-minute goals plus two feature toggles.
 */
package com.bridania.studytracker.data

data class Goals(
    val dailyGoalMinutes: Int,
    val weeklyGoalMinutes: Int,
    val reminderEnabled: Boolean,
    val pomodoroEnabled: Boolean
)

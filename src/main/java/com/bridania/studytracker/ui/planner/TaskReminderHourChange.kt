/*
 * Stores only the first two digits of the input, so "1a2b3" becomes "12".
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class TaskReminderHourChange(private val reminderHour: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        reminderHour.value = value.filter { it.isDigit() }.take(2)
    }
}

/*
 * Stores only the first two digits of the input, so "5:30" becomes "53".
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class TaskReminderMinuteChange(private val reminderMinute: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        reminderMinute.value = value.filter { it.isDigit() }.take(2)
    }
}

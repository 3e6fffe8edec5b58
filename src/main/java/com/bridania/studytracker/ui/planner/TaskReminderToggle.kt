/*
 * Callback object that writes each switch value into the held reminder-enabled state.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class TaskReminderToggle(private val reminderEnabled: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        reminderEnabled.value = value
    }
}

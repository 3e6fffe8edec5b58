/*
 * Copies the reminder switch's checked value into the event dialog's state.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class EventReminderToggle(
    private val reminderEnabled: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        reminderEnabled.value = it
    }
}

/*
 * Shows the event date picker by setting the flag AddEventDialog checks.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class EventDatePickerOpen(private val showDatePicker: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showDatePicker.value = true
    }
}

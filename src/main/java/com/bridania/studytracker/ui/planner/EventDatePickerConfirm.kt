/*
 * Applies the picker's selection to the event date, then closes the picker, whose state leaves
 * composition.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.MutableState

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
internal class EventDatePickerConfirm(
    private val state: DatePickerState,
    private val dateMillis: MutableState<Long>,
    private val showDatePicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // With no selection, the old date stays, because the event date can't be null.
        state.selectedDateMillis?.let { dateMillis.value = it }
        showDatePicker.value = false
    }
}

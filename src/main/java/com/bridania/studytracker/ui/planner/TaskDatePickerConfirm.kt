/*
 * Stores the picker's selection as the task due date and then closes the picker.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.MutableState

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
internal class TaskDatePickerConfirm(
    private val state: DatePickerState,
    private val dueDateMillis: MutableState<Long?>,
    private val showDatePicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Unlike the event dialog, a null selection is stored as well, which clears the due date.
        dueDateMillis.value = state.selectedDateMillis
        showDatePicker.value = false
    }
}

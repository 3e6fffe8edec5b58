/*
 * Copies the picker's selected date into the caller-held deadline state and then hides the picker
 * by clearing the caller-held visibility flag.
 */
package com.bridania.studytracker.ui.projects

import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.MutableState

/**
 * Confirms date selection and closes the picker.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
internal class DatePickerConfirmAction(
    private val datePickerState: DatePickerState,
    private val deadlineMillis: MutableState<Long?>,
    private val showDatePicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // If no date is selected, selectedDateMillis is null, so confirming clears any earlier
        // deadline.
        deadlineMillis.value = datePickerState.selectedDateMillis
        showDatePicker.value = false
    }
}

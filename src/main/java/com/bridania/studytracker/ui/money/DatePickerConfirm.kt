/*
 * Handles the confirm button of a date picker dialog. It copies the picked date into the form's
 * date state and then closes the dialog by clearing the shared visibility flag.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal class DatePickerConfirm(
    private val state: DatePickerState,
    private val dateMillis: MutableState<Long>,
    private val showDatePicker: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {

        // If no date is selected, selectedDateMillis is null and the earlier date is kept rather
        // than being cleared.
        state.selectedDateMillis?.let { dateMillis.value = it }

        showDatePicker.value = false
    }
}

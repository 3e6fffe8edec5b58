package com.bridania.studytracker.ui.projects

import androidx.compose.runtime.MutableState

/**
 * Opens the date picker for deadline selection.
 */
internal class DatePickerOpenAction(
    private val showDatePicker: MutableState<Boolean>
) : () -> Unit {
    /**
     * Only changes visibility; DatePickerConfirmAction writes the chosen date.
     */
    override fun invoke() {
        showDatePicker.value = true
    }
}

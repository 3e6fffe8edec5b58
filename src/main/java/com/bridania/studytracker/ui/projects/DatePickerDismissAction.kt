package com.bridania.studytracker.ui.projects

import androidx.compose.runtime.MutableState

/**
 * Dismisses the date picker without changing the deadline.
 */
internal class DatePickerDismissAction(
    private val showDatePicker: MutableState<Boolean>
) : () -> Unit {
    /**
     * Leaves deadlineMillis untouched, so an earlier chosen date survives dismissal.
     */
    override fun invoke() {
        showDatePicker.value = false
    }
}

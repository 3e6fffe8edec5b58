/*
 * Closes the date picker without touching the chosen date, by clearing the shared visibility flag.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState

internal class DatePickerDismiss(
    private val showDatePicker: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {

        showDatePicker.value = false
    }
}

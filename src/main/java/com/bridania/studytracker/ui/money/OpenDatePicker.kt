/*
 * Opens the date picker by setting the shared visibility flag that the dialog code reads.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState

internal class OpenDatePicker(
    private val showDatePicker: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {

        showDatePicker.value = true
    }
}

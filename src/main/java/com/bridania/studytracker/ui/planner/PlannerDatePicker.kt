/*
 * Wraps a DatePicker in Material 3's DatePickerDialog. The dialog itself stores no selection, so
 * the selection lives only in the caller's state. The onConfirm handler must read
 * state.selectedDateMillis to apply it, as both confirm classes do.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** The date picker of the planner's add dialogs: OK runs onConfirm, Cancel and outside taps onClose. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PlannerDatePicker(state: DatePickerState, onConfirm: () -> Unit, onClose: () -> Unit) {
    DatePickerDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onConfirm) { Text("OK") } },
        dismissButton = { TextButton(onClick = onClose) { Text("Cancel") } }
    ) {
        // The caller's state is shared with its confirm handler, which reads the selection from
        // it.
        DatePicker(state = state)
    }
}

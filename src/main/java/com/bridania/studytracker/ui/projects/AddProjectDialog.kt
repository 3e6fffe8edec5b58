/*
 * Collects a project name and an optional deadline in an alert dialog, with a date picker dialog
 * shown on top while its flag is set. Three remembered states are shared by the helper actions:
 * the name text, the deadline in milliseconds (null until picked) and whether the picker is
 * showing. The picker starts from the current deadline, and its confirm action receives the picker
 * state together with the deadline and visibility states. The Add action receives onConfirm with
 * the name and deadline states.
 */
package com.bridania.studytracker.ui.projects

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.ui.components.AppTextField

/** Dialog for a new project: a name and an optional deadline picked on a calendar. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AddProjectDialog(onDismiss: () -> Unit, onConfirm: (String, Long?) -> Unit) {
    val name = remember { mutableStateOf("") }
    val deadlineMillis = remember { mutableStateOf<Long?>(null) }
    val showDatePicker = remember { mutableStateOf(false) }

    // The picker is composed only while the flag is set, so its state is created afresh each time
    // it opens, starting from the deadline already held.
    if (showDatePicker.value) {
        val datePickerState = rememberDatePickerState(initialSelectedDateMillis = deadlineMillis.value)
        val onClose = remember { DatePickerDismissAction(showDatePicker) }
        DatePickerDialog(
            onDismissRequest = onClose,
            confirmButton = {
                TextButton(
                    onClick = remember(datePickerState) {
                        DatePickerConfirmAction(datePickerState, deadlineMillis, showDatePicker)
                    }
                ) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = onClose) { Text("Cancel") } }
        ) {
            DatePicker(state = datePickerState)
        }
    }

    val deadlineLabel = remember { DeadlineLabel(deadlineMillis) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = remember(onConfirm) { ConfirmProjectAction(onConfirm, name, deadlineMillis) }) {
                Text("Add")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("New project") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                AppTextField(
                    value = name.value,
                    onValueChange = remember { NameChangeHandler(name) },
                    label = { Text("Name") },
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedButton(onClick = remember { DatePickerOpenAction(showDatePicker) }) {
                    deadlineLabel(this)
                }
            }
        }
    )
}

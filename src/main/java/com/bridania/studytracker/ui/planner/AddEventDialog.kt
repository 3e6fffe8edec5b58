package com.bridania.studytracker.ui.planner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.data.Project
import com.bridania.studytracker.ui.components.AppTextField

/** Dialog for a new event: title, date, start and optional end time, project, notes, reminder at start. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AddEventDialog(
    projects: List<Project>,
    onDismiss: () -> Unit,
    onConfirm: (String, String, Long, Long?, Long?, Long?) -> Unit
) {
    val title = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }
    val dateMillis = remember { mutableStateOf(System.currentTimeMillis()) }
    val startHour = remember { mutableStateOf("") }
    val startMinute = remember { mutableStateOf("") }
    val endHour = remember { mutableStateOf("") }
    val endMinute = remember { mutableStateOf("") }
    val reminderEnabled = remember { mutableStateOf(false) }
    val projectId = remember { mutableStateOf<Long?>(null) }
    val showDatePicker = remember { mutableStateOf(false) }

    if (showDatePicker.value) {
        val state = rememberDatePickerState(initialSelectedDateMillis = dateMillis.value)
        val onClose = remember { PlannerScreenAddEventDialogClosure3x1x1(showDatePicker) }
        DatePickerDialog(
            onDismissRequest = onClose,
            confirmButton = {
                TextButton(
                    onClick = remember(state) { PlannerScreenAddEventDialogClosure2x1x1(state, dateMillis, showDatePicker) }
                ) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = onClose) { Text("Cancel") } }
        ) {
            DatePicker(state = state)
        }
    }

    val dateLabel = remember { PlannerScreenAddEventDialogClosure7x1x3(dateMillis) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = remember(onConfirm) {
                    PlannerScreenAddEventDialogClosure5x1x1(
                        onConfirm, startHour, startMinute, dateMillis, endHour, endMinute, reminderEnabled, title,
                        notes, projectId
                    )
                }
            ) { Text("Add") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("New event") },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                AppTextField(
                    value = title.value,
                    onValueChange = remember { PlannerScreenAddEventDialogClosure7x1x1x1(title) },
                    label = { Text("Title") },
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedButton(onClick = remember { PlannerScreenAddEventDialogClosure7x1x2x1(showDatePicker) }) {
                    dateLabel(this)
                }
                ProjectChoice(
                    projects = projects,
                    selectedProjectId = projectId.value,
                    onSelected = remember { PlannerScreenAddEventDialogClosure7x1x4x1(projectId) }
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AppTextField(
                        value = startHour.value,
                        onValueChange = remember { PlannerScreenAddEventDialogClosure7x1x5x1x1(startHour) },
                        label = { Text("Start hour") },
                        modifier = Modifier.weight(1f)
                    )
                    AppTextField(
                        value = startMinute.value,
                        onValueChange = remember { PlannerScreenAddEventDialogClosure7x1x5x2x1(startMinute) },
                        label = { Text("Start min") },
                        modifier = Modifier.weight(1f)
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AppTextField(
                        value = endHour.value,
                        onValueChange = remember { PlannerScreenAddEventDialogClosure7x1x6x1x1(endHour) },
                        label = { Text("End hour") },
                        modifier = Modifier.weight(1f)
                    )
                    AppTextField(
                        value = endMinute.value,
                        onValueChange = remember { PlannerScreenAddEventDialogClosure7x1x6x2x1(endMinute) },
                        label = { Text("End min") },
                        modifier = Modifier.weight(1f)
                    )
                }
                AppTextField(
                    value = notes.value,
                    onValueChange = remember { PlannerScreenAddEventDialogClosure7x1x7x1(notes) },
                    label = { Text("Notes") },
                    modifier = Modifier.fillMaxWidth()
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Reminder at start", modifier = Modifier.weight(1f))
                    Switch(
                        checked = reminderEnabled.value,
                        onCheckedChange = remember { PlannerScreenAddEventDialogClosure7x1x8x1x1(reminderEnabled) }
                    )
                }
            }
        }
    )
}

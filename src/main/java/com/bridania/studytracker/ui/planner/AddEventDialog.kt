package com.bridania.studytracker.ui.planner

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
        PlannerDatePicker(
            state = state,
            onConfirm = remember(state) { PlannerScreenAddEventDialogClosure2x1x1(state, dateMillis, showDatePicker) },
            onClose = remember { PlannerScreenAddEventDialogClosure3x1x1(showDatePicker) }
        )
    }

    val dateLabel = remember { PlannerScreenAddEventDialogClosure7x1x3(dateMillis) }
    PlannerDialog(
        title = "New event",
        onDismiss = onDismiss,
        onAdd = remember(onConfirm) {
            PlannerScreenAddEventDialogClosure5x1x1(
                onConfirm, startHour, startMinute, dateMillis, endHour, endMinute, reminderEnabled, title,
                notes, projectId
            )
        }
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
        TimeFields(
            label = "Start",
            hour = startHour.value,
            onHourChange = remember { PlannerScreenAddEventDialogClosure7x1x5x1x1(startHour) },
            minute = startMinute.value,
            onMinuteChange = remember { PlannerScreenAddEventDialogClosure7x1x5x2x1(startMinute) }
        )
        TimeFields(
            label = "End",
            hour = endHour.value,
            onHourChange = remember { PlannerScreenAddEventDialogClosure7x1x6x1x1(endHour) },
            minute = endMinute.value,
            onMinuteChange = remember { PlannerScreenAddEventDialogClosure7x1x6x2x1(endMinute) }
        )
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

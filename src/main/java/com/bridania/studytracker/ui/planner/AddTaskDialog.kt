/*
 * Holds a new task's fields in remembered state and hands the state holders to AddTaskConfirm,
 * which reads them when Add is pressed and calls onConfirm. The due date starts as null and is set
 * only through the date picker. The reminder time fields appear only while the switch is on. Each
 * change handler is remembered once per dialog, so callbacks keep their identity across
 * recompositions.
 */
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

/** Dialog for a new task: title, notes, optional due date, reminder time on that date, project. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AddTaskDialog(
    projects: List<Project>,
    onDismiss: () -> Unit,
    onConfirm: (String, String, Long?, Long?, Long?) -> Unit
) {
    val title = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }
    // Null means no due date: the label shows a prompt, and AddTaskConfirm then gives no reminder
    // time.
    val dueDateMillis = remember { mutableStateOf<Long?>(null) }
    val reminderEnabled = remember { mutableStateOf(false) }
    // Preset to "09" and "00", the same values AddTaskConfirm falls back to when these fields are
    // empty or not numbers.
    val reminderHour = remember { mutableStateOf("09") }
    val reminderMinute = remember { mutableStateOf("00") }
    val projectId = remember { mutableStateOf<Long?>(null) }
    val showDatePicker = remember { mutableStateOf(false) }

    if (showDatePicker.value) {
        // With no due date yet, the picker opens with nothing selected.
        val state = rememberDatePickerState(initialSelectedDateMillis = dueDateMillis.value)
        PlannerDatePicker(
            state = state,
            onConfirm = remember(state) { TaskDatePickerConfirm(state, dueDateMillis, showDatePicker) },
            onClose = remember { TaskDatePickerDismiss(showDatePicker) }
        )
    }

    val dueLabel = remember { TaskDueDateLabel(dueDateMillis) }
    PlannerDialog(
        title = "New task",
        onDismiss = onDismiss,
        onAdd = remember(onConfirm) {
            // The state holders are passed instead of their values, so the action always reads the
            // fields as they are at the press.
            AddTaskConfirm(
                onConfirm, reminderEnabled, dueDateMillis, reminderHour, reminderMinute, title, notes, projectId
            )
        }
    ) {
        AppTextField(
            value = title.value,
            onValueChange = remember { TaskTitleChange(title) },
            label = { Text("Title") },
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedButton(onClick = remember { TaskDatePickerOpen(showDatePicker) }) {
            dueLabel(this)
        }
        ProjectChoice(
            projects = projects,
            selectedProjectId = projectId.value,
            onSelected = remember { TaskProjectChange(projectId) }
        )
        AppTextField(
            value = notes.value,
            onValueChange = remember { TaskNotesChange(notes) },
            label = { Text("Notes") },
            modifier = Modifier.fillMaxWidth()
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Reminder on due date", modifier = Modifier.weight(1f))
            Switch(
                checked = reminderEnabled.value,
                onCheckedChange = remember { TaskReminderToggle(reminderEnabled) }
            )
        }
        // Hiding these fields keeps reminderHour and reminderMinute, since they are remembered at
        // dialog level; turning the switch back on shows the earlier values.
        if (reminderEnabled.value) {
            TimeFields(
                label = "Reminder",
                hour = reminderHour.value,
                onHourChange = remember { TaskReminderHourChange(reminderHour) },
                minute = reminderMinute.value,
                onMinuteChange = remember { TaskReminderMinuteChange(reminderMinute) }
            )
        }
    }
}

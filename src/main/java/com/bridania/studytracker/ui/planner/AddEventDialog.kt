/*
 * Collects a new event's fields in remembered Compose state and, when Add is pressed, hands the
 * state holders to AddEventConfirm, which is built with onConfirm. Each field's handler is a small
 * class wrapping its state holder, remembered once so the same callback instance survives
 * recompositions. The date picker is composed only while showDatePicker is true, and its confirm
 * and dismiss handlers write back to dateMillis and clear that flag. Unlike the task dialog, the
 * date is never null: it starts at the current time.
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
    // Starts at the current instant, so the date button shows today even if the picker is never
    // opened.
    val dateMillis = remember { mutableStateOf(System.currentTimeMillis()) }
    // Hour and minute fields start empty, and their change handlers keep at most two digits each.
    val startHour = remember { mutableStateOf("") }
    val startMinute = remember { mutableStateOf("") }
    val endHour = remember { mutableStateOf("") }
    val endMinute = remember { mutableStateOf("") }
    val reminderEnabled = remember { mutableStateOf(false) }
    val projectId = remember { mutableStateOf<Long?>(null) }
    val showDatePicker = remember { mutableStateOf(false) }

    if (showDatePicker.value) {
        // The picker state is created when this branch enters composition, so each opening starts
        // from the current dateMillis.
        val state = rememberDatePickerState(initialSelectedDateMillis = dateMillis.value)
        // The confirm handler is keyed on state so it always reads the picker state that is on
        // screen.
        PlannerDatePicker(
            state = state,
            onConfirm = remember(state) { EventDatePickerConfirm(state, dateMillis, showDatePicker) },
            onClose = remember { EventDatePickerDismiss(showDatePicker) }
        )
    }

    // The label reads dateMillis when it composes, so this one remembered instance follows every
    // date change.
    val dateLabel = remember { EventDateLabel(dateMillis) }
    PlannerDialog(
        title = "New event",
        onDismiss = onDismiss,
        onAdd = remember(onConfirm) {
            // The state holders themselves are passed, not their values, so Add reads what the
            // fields hold at the moment of the press. Keying on onConfirm rebuilds the action if
            // the caller passes a new callback.
            AddEventConfirm(
                onConfirm, startHour, startMinute, dateMillis, endHour, endMinute, reminderEnabled, title,
                notes, projectId
            )
        }
    ) {
        AppTextField(
            value = title.value,
            onValueChange = remember { EventTitleChange(title) },
            label = { Text("Title") },
            modifier = Modifier.fillMaxWidth()
        )
        // The button's content lambda passes its RowScope to the label.
        OutlinedButton(onClick = remember { EventDatePickerOpen(showDatePicker) }) {
            dateLabel(this)
        }
        ProjectChoice(
            projects = projects,
            selectedProjectId = projectId.value,
            onSelected = remember { EventProjectChange(projectId) }
        )
        TimeFields(
            label = "Start",
            hour = startHour.value,
            onHourChange = remember { EventStartHourChange(startHour) },
            minute = startMinute.value,
            onMinuteChange = remember { EventStartMinuteChange(startMinute) }
        )
        // The end time is always shown; whether empty end fields mean "no end" is decided by
        // AddEventConfirm.
        TimeFields(
            label = "End",
            hour = endHour.value,
            onHourChange = remember { EventEndHourChange(endHour) },
            minute = endMinute.value,
            onMinuteChange = remember { EventEndMinuteChange(endMinute) }
        )
        AppTextField(
            value = notes.value,
            onValueChange = remember { EventNotesChange(notes) },
            label = { Text("Notes") },
            modifier = Modifier.fillMaxWidth()
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Reminder at start", modifier = Modifier.weight(1f))
            // Only the switch state is stored here; the reminder time is derived from the start
            // when confirming.
            Switch(
                checked = reminderEnabled.value,
                onCheckedChange = remember { EventReminderToggle(reminderEnabled) }
            )
        }
    }
}

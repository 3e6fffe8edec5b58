/*
 * Draws the study timer screen from HomeViewModel's uiState and sends subject, category, project,
 * notes, timer and Pomodoro changes back to the view model. Only which menu or dialog is open, and
 * the manual dialog's draft fields, are kept locally. From top to bottom it shows the daily-goal
 * progress, the subject with recent-subject chips, the category chips, a project dropdown built by
 * ProjectDropdownItems, notes, the clock with its buttons and a Pomodoro switch. ManualEntryDialog
 * logs a block of time for a chosen date without running the timer.
 */
package com.bridania.studytracker.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.ui.components.AppTextField
import com.bridania.studytracker.ui.components.GlassCard
import com.bridania.studytracker.ui.theme.StudyCategoryColors
import com.bridania.studytracker.util.TimeUtils

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HomeScreen(viewModel: HomeViewModel) {
    // Each new HomeUiState recomposes the screen, and every value shown below is read from it.
    val state by viewModel.uiState.collectAsState()
    // Kept outside the menu object so the button that opens the dropdown and the items that close
    // it share one flag.
    val projectsExpanded = remember { mutableStateOf(false) }
    // Keyed on the project list, so a new list builds new menu content, while recompositions with
    // the same list keep the same instance and its click handlers.
    val projectMenu = remember(state.projects) {
        ProjectDropdownItems(viewModel::onProjectChanged, state.projects, projectsExpanded)
    }
    // Set by the button at the bottom and cleared by the dialog's onDismiss, which both Add and
    // Cancel call.
    var showManualEntry by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text("Study timer", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)

        GlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Converts the goal from minutes to milliseconds so it can be compared with
                // todayTotalMillis. For example, 90 minutes gives 5,400,000 ms, and the label
                // shows it as 1h 30m.
                val goalMillis = state.dailyGoalMinutes * 60_000L
                Text(
                    "Today: ${TimeUtils.formatDurationShort(state.todayTotalMillis)} / ${state.dailyGoalMinutes / 60}h ${state.dailyGoalMinutes % 60}m",
                    style = MaterialTheme.typography.bodyMedium
                )
                // Progress is the share of the goal reached, capped at 1 so going over the goal
                // shows a full bar. For example, 45 minutes studied against a 90 minute goal gives
                // 0.5. A goal of 0 would divide by zero, so it shows an empty bar instead.
                LinearProgressIndicator(
                    progress = { if (goalMillis > 0L) (state.todayTotalMillis.toFloat() / goalMillis).coerceIn(0f, 1f) else 0f },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        AppTextField(
            value = state.subject,
            onValueChange = viewModel::onSubjectChanged,
            label = { Text("Subject") },
            modifier = Modifier.fillMaxWidth()
        )
        // These chips appear only when there are recent subjects. Tapping one replaces the subject
        // text through the same handler the text field uses.
        if (state.recentSubjects.isNotEmpty()) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                state.recentSubjects.forEach { subject ->
                    SuggestionChip(onClick = { viewModel.onSubjectChanged(subject) }, label = { Text(subject) })
                }
            }
        }

        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One chip is drawn per fixed category, and only the chip equal to state.category is
            // marked. If the category is not in the list, no chip is marked.
            StudyCategoryColors.categories.forEach { category ->
                FilterChip(
                    selected = state.category == category,
                    onClick = { viewModel.onCategoryChanged(category) },
                    label = { Text(category) }
                )
            }
        }

        Box {
            OutlinedButton(onClick = { projectsExpanded.value = true }) {
                // Looks the selected id up in the current list, so both no id and an id missing
                // from the list show none.
                Text("Project: " + (state.projects.firstOrNull { it.id == state.projectId }?.name ?: "none"))
            }
            // The content is the remembered ProjectDropdownItems, run in the menu's column scope.
            // Its items close the menu by clearing projectsExpanded, and so does dismissing the
            // menu.
            DropdownMenu(
                expanded = projectsExpanded.value,
                onDismissRequest = { projectsExpanded.value = false }
            ) { projectMenu(this) }
        }

        AppTextField(
            value = state.notes,
            onValueChange = viewModel::onNotesChanged,
            label = { Text("Notes") },
            modifier = Modifier.fillMaxWidth()
        )

        Text(
            TimeUtils.formatDuration(state.elapsedMillis),
            style = MaterialTheme.typography.displayMedium,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Stopped shows Start, running and paused shows Resume, and running and ticking shows
            // Pause. The order matters, because isPaused is checked only after isRunning has been
            // found true.
            when {
                !state.isRunning -> Button(onClick = viewModel::startTimer) { Text("Start") }
                state.isPaused -> Button(onClick = viewModel::resumeTimer) { Text("Resume") }
                else -> Button(onClick = viewModel::pauseTimer) { Text("Pause") }
            }
            // Stop is offered in both running states, paused or not, and never while the timer is
            // stopped.
            if (state.isRunning) {
                OutlinedButton(onClick = viewModel::stopTimer) { Text("Stop") }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Pomodoro: a break every 25 min")
            Switch(checked = state.pomodoroEnabled, onCheckedChange = viewModel::setPomodoroEnabled)
        }

        TextButton(onClick = { showManualEntry = true }) { Text("Add time manually") }
    }

    // Composed after the Column, so the dialog sits outside the scrolling layout. Dismissing it
    // removes it from composition, which drops its draft hours, minutes and date.
    if (showManualEntry) {
        ManualEntryDialog(state = state, viewModel = viewModel, onDismiss = { showManualEntry = false })
    }
}

/**
 * Dialog for logging time without the timer. Add sends the typed hours and minutes and the picked
 * date to viewModel.addManualEntry and then closes. Text that is not a whole number counts as 0,
 * so hours "1" and minutes "abc" log 1 hour and 0 minutes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ManualEntryDialog(state: HomeUiState, viewModel: HomeViewModel, onDismiss: () -> Unit) {
    // The draft fields start empty and are not filtered, so any typed text is kept until it is
    // parsed on Add.
    var hoursText by remember { mutableStateOf("") }
    var minutesText by remember { mutableStateOf("") }
    // Defaults to now, and the date picker replaces it only when the user confirms a date.
    var dateMillis by remember { mutableStateOf(System.currentTimeMillis()) }
    var showDatePicker by remember { mutableStateOf(false) }

    // The entry takes the subject, category, project and notes from the timer's fields.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add time manually") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // A blank subject is shown as General here, but Add still passes state.subject
                // unchanged.
                Text("${state.subject.ifBlank { "General" }} · ${state.category}")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AppTextField(
                        value = hoursText,
                        onValueChange = { hoursText = it },
                        label = { Text("Hours") },
                        modifier = Modifier.weight(1f)
                    )
                    AppTextField(
                        value = minutesText,
                        onValueChange = { minutesText = it },
                        label = { Text("Minutes") },
                        modifier = Modifier.weight(1f)
                    )
                }
                OutlinedButton(onClick = { showDatePicker = true }) {
                    Text("Date: " + TimeUtils.displayDateShort(dateMillis))
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                viewModel.addManualEntry(
                    state.subject,
                    hoursText.toIntOrNull() ?: 0,
                    minutesText.toIntOrNull() ?: 0,
                    state.category,
                    state.projectId,
                    state.notes,
                    dateMillis
                )
                onDismiss()
            }) { Text("Add") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )

    // Shown over the manual-entry dialog. It writes to dateMillis only on OK and only if a date is
    // selected, while Cancel or dismissing keeps the earlier date.
    if (showDatePicker) {
        // Created each time the picker opens and seeded from the current dateMillis, so reopening
        // it shows the last confirmed date.
        val datePickerState = rememberDatePickerState(initialSelectedDateMillis = dateMillis)
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(onClick = {
                    datePickerState.selectedDateMillis?.let { dateMillis = it }
                    showDatePicker = false
                }) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { showDatePicker = false }) { Text("Cancel") } }
        ) {
            DatePicker(state = datePickerState)
        }
    }
}

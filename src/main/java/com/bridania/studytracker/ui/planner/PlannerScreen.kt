/*
 * Top-level planner screen. It collects tasks, events and projects from the view model's flows,
 * and keeps the selected tab and two dialog flags in remembered state. The floating button opens
 * the dialog for the current tab through PlannerAddAction. Each dialog's confirm callback calls
 * the view model's add method and then clears its flag, while dismissing only clears the flag. Tab
 * 0 shows TaskList and tab 1 shows EventList.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun PlannerScreen(viewModel: PlannerViewModel) {
    // collectAsState recomposes the screen whenever one of these flows emits, so the lists and
    // dialogs see current data.
    val tasks by viewModel.tasks.collectAsState()
    val events by viewModel.events.collectAsState()
    val projects by viewModel.projects.collectAsState()
    // Shared by the tab row, the button icon and PlannerAddAction: 0 is tasks, 1 is events.
    val tabIndex = remember { mutableIntStateOf(0) }
    // Clearing a flag removes its dialog from composition, so its remembered fields start fresh on
    // the next opening.
    val showAddTask = remember { mutableStateOf(false) }
    val showAddEvent = remember { mutableStateOf(false) }

    // The transparent container and tab row let whatever is drawn behind the screen show through.
    Scaffold(
        containerColor = Color.Transparent,
        floatingActionButton = {
            val addIcon = remember { PlannerAddIcon(tabIndex) }
            FloatingActionButton(
                onClick = remember { PlannerAddAction(tabIndex, showAddTask, showAddEvent) }
            ) { addIcon() }
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            Text(
                "Planner",
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(24.dp)
            )
            TabRow(selectedTabIndex = tabIndex.intValue, containerColor = Color.Transparent) {
                Tab(
                    selected = tabIndex.intValue == 0,
                    onClick = remember { SelectTasksTab(tabIndex) },
                    text = { Text("Tasks") }
                )
                Tab(
                    selected = tabIndex.intValue == 1,
                    onClick = remember { SelectEventsTab(tabIndex) },
                    text = { Text("Events") }
                )
            }
            // Only the selected tab's list is composed; the other list's scroll position is not
            // kept across switches.
            if (tabIndex.intValue == 0) {
                TaskList(tasks, projects, viewModel::toggleTaskDone, viewModel::deleteTask)
            } else {
                EventList(events, projects, viewModel::deleteEvent)
            }
        }
    }

    // The dialogs are composed after the Scaffold and appear as separate windows above it.
    if (showAddTask.value) {
        AddTaskDialog(
            projects = projects,
            onDismiss = { showAddTask.value = false },
            onConfirm = { title, notes, dueDateMillis, reminderMillis, projectId ->
                viewModel.addTask(title, notes, dueDateMillis, reminderMillis, projectId)
                showAddTask.value = false
            }
        )
    }
    if (showAddEvent.value) {
        AddEventDialog(
            projects = projects,
            onDismiss = { showAddEvent.value = false },
            onConfirm = { title, notes, startMillis, endMillis, reminderMillis, projectId ->
                viewModel.addEvent(title, notes, startMillis, endMillis, reminderMillis, projectId)
                showAddEvent.value = false
            }
        )
    }
}

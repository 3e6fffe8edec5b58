/*
 * Shows tasks in a lazy column keyed by task id, with one card per task. Each card has a done
 * checkbox, the title struck through when done, and optional notes, due date, reminder and project
 * name. A delete button sits at the end. Toggling and deleting only call the caller's callbacks
 * with the task. The checkbox and strikethrough follow task.isDone, so they change only when a new
 * tasks list arrives.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.data.Project
import com.bridania.studytracker.data.TaskItem
import com.bridania.studytracker.ui.components.GlassCard
import com.bridania.studytracker.util.TimeUtils

/** The planner's task list: one card per task with a done checkbox and a delete button. */
@Composable
internal fun TaskList(
    tasks: List<TaskItem>,
    projects: List<Project>,
    onToggleDone: (TaskItem) -> Unit,
    onDelete: (TaskItem) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Keys are task ids, so each card keeps its item state when tasks move; LazyColumn does
        // not accept duplicate keys, so ids must be unique.
        items(tasks, key = { it.id }) { task ->
            GlassCard(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The new checked value is ignored and the task itself is passed, so
                    // onToggleDone decides the new done state.
                    Checkbox(checked = task.isDone, onCheckedChange = { onToggleDone(task) })
                    // Weight 1 gives the text column all width left after the checkbox and delete
                    // button, so long titles wrap instead of pushing the button off the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            task.title,
                            fontWeight = FontWeight.Medium,
                            textDecoration = if (task.isDone) TextDecoration.LineThrough else null
                        )
                        // Notes that are empty or only whitespace are not shown.
                        if (task.notes.isNotBlank()) {
                            Text(
                                task.notes,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // The due date is shown as a short date only, while the reminder below
                        // shows date and time.
                        task.dueDateMillis?.let {
                            Text("Due: ${TimeUtils.displayDateShort(it)}", style = MaterialTheme.typography.bodySmall)
                        }
                        task.reminderMillis?.let {
                            Text(
                                "Reminder: ${TimeUtils.displayDateTime(it)}",
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // The project line is left out both for no project and for an id missing
                        // from projects.
                        projects.projectNameFor(task.projectId)?.let {
                            Text(
                                it,
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    // Deletion goes straight to the callback, with no confirmation step here.
                    IconButton(onClick = { onDelete(task) }) {
                        Icon(Icons.Filled.Delete, contentDescription = "Delete")
                    }
                }
            }
        }
    }
}

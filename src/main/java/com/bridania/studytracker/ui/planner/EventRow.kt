/*
 * Draws the event at an index of items as a card with its title, time span, optional project name
 * and notes, and a delete button. EventList builds one instance and calls it for every item with
 * the item's index. Delete goes through a remembered DeleteEventAction that passes the whole event
 * to onDelete.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bridania.studytracker.data.EventItem
import com.bridania.studytracker.data.Project
import com.bridania.studytracker.ui.components.GlassCard
import com.bridania.studytracker.util.TimeUtils

/** Renders one event row of the planner's event list as a card with a delete button. */
class EventRow(
    private val items: List<EventItem>,
    private val onDelete: (EventItem) -> Unit,
    private val projects: List<Project>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items; EventList guarantees this by using events.size as the
        // count over the same list.
        val item = items[index]
        GlassCard(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column {
                    Text(item.title, fontWeight = FontWeight.Medium)
                    // With an end time, the text is the start date and time, an en dash, then the
                    // end through displayTime rather than displayDateTime. Without one, only the
                    // start is shown.
                    val dateText = item.endMillis?.let { end ->
                        "${TimeUtils.displayDateTime(item.startMillis)} – ${TimeUtils.displayTime(end)}"
                    } ?: TimeUtils.displayDateTime(item.startMillis)
                    Text(
                        dateText,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // projectNameFor gives null both for no project and for an id missing from
                    // projects, so the line is left out in either case.
                    val projectName = projects.projectNameFor(item.projectId)
                    if (projectName != null) {
                        Text(
                            projectName,
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Notes that are empty or only whitespace are not shown.
                    if (item.notes.isNotBlank()) {
                        Text(
                            item.notes,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // Keyed on onDelete and item, so a changed event or callback gets a new action
                // rather than a stale one.
                IconButton(
                    onClick = remember(onDelete, item) { DeleteEventAction(onDelete, item) },
                ) {
                    Icon(Icons.Filled.Delete, contentDescription = "Delete")
                }
            }
        }
    }
}

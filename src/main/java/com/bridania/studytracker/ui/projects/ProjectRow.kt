/*
 * Renders one ProjectUiItem as a card, with the project name and formatted logged time on the left
 * and a delete button on the right that calls onDelete. The deadline line appears only when the
 * project has a deadline.
 */
package com.bridania.studytracker.ui.projects

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.ui.components.GlassCard
import com.bridania.studytracker.util.TimeUtils

/** One project card: name, logged time, and the deadline with the days left to it. */
@Composable
fun ProjectRow(item: ProjectUiItem, onDelete: () -> Unit) {
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the text column take all the width that the icon button leaves.
            Column(modifier = Modifier.weight(1f)) {
                Text(item.project.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Medium)
                Text(
                    "Logged: ${TimeUtils.formatDurationShort(item.totalMillis)}",
                    style = MaterialTheme.typography.bodyMedium
                )
                item.project.deadlineMillis?.let { deadline ->
                    val days = TimeUtils.daysUntil(deadline)
                    // A day count of zero or more reads as days left. A negative count is negated
                    // and shown in the error colour, so a daysUntil result of -3 ends in "3 days
                    // overdue", and 0 gives "0 days left".
                    Text(
                        "Deadline: ${TimeUtils.displayDateShort(deadline)} · " +
                            if (days >= 0) "$days days left" else "${-days} days overdue",
                        color = if (days >= 0) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            IconButton(onClick = onDelete) {
                Icon(Icons.Filled.Delete, contentDescription = "Delete")
            }
        }
    }
}

/*
 * Shows a horizontally scrolling row of filter chips: "No project", selected when
 * selectedProjectId is null, then one chip per project in list order. A tap reports the chip's id,
 * or null, to onSelected. The highlight follows selectedProjectId, so it moves only when the
 * caller stores the new value and recomposes.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.data.Project

/** A chip per active project, after a "No project" chip, for the planner's add dialogs. */
@Composable
internal fun ProjectChoice(
    projects: List<Project>,
    selectedProjectId: Long?,
    onSelected: (Long?) -> Unit
) {
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        FilterChip(
            selected = selectedProjectId == null,
            onClick = { onSelected(null) },
            label = { Text("No project") }
        )
        // A chip is selected when its id equals selectedProjectId, so projects sharing an id would
        // be highlighted together.
        projects.forEach { project ->
            FilterChip(
                selected = selectedProjectId == project.id,
                onClick = { onSelected(project.id) },
                label = { Text(project.name) }
            )
        }
    }
}

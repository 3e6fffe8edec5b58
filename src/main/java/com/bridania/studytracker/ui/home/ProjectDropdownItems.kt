package com.bridania.studytracker.ui.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.bridania.studytracker.data.Project

/**
 * Content of the project dropdown menu.
 *
 * Composes a leading item first, then one DropdownMenuItem per project.
 * Each project item's onClick notifies the caller via onProjectSelected
 * and closes the dropdown.
 */
internal class ProjectDropdownItems(
    private val onProjectSelected: (Long?) -> Unit,
    private val projects: List<Project>,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val leadingOnClick = remember(onProjectSelected) {
            ClearProjectAction(onProjectSelected, expanded)
        }
        DropdownMenuItem(
            text = HomeScreenLabels.noProjectLabel,
            onClick = leadingOnClick
        )
        for (project in projects) {
            val onClick = remember(onProjectSelected, project) {
                {
                    onProjectSelected(project.id)
                    expanded.value = false
                }
            }
            DropdownMenuItem(
                text = { ProjectItemText(project)() },
                onClick = onClick
            )
        }
    }
}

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
internal class HomeScreenProjectDropdownClosure2x4(
    private val onProjectSelected: (Long?) -> Unit,
    private val projects: List<Project>,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(p1: ColumnScope) {
        val leadingOnClick = remember(onProjectSelected) {
            HomeScreenProjectDropdownClosure2x4x1x1(onProjectSelected, expanded)
        }
        DropdownMenuItem(
            text = `ComposableSingletons$HomeScreenKt`.`lambda-7`,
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
                text = { HomeScreenProjectDropdownClosure2x4x2x1(project)() },
                onClick = onClick
            )
        }
    }
}

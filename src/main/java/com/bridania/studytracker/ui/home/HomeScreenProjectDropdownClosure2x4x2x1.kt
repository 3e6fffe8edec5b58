package com.bridania.studytracker.ui.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.bridania.studytracker.data.Project

/**
 * Text of a project's item in the project dropdown.
 */
internal class HomeScreenProjectDropdownClosure2x4x2x1(
    private val project: Project
) {
    @Composable
    operator fun invoke() {
        Text(project.name)
    }
}

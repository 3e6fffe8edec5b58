package com.bridania.studytracker.ui.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.bridania.studytracker.data.Project

/**
 * Text of a project's item in the project dropdown.
 */
internal class ProjectItemText(
    private val project: Project
) {
    @Composable
    operator fun invoke() {
        Text(project.name)
    }
}

package com.bridania.studytracker.ui.projects

import com.bridania.studytracker.data.Project

/**
 * Pairing of a project and its total logged duration.
 */
data class ProjectUiItem(
    val project: Project,
    val totalMillis: Long
)

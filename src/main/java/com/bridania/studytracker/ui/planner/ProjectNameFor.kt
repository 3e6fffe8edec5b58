package com.bridania.studytracker.ui.planner

import com.bridania.studytracker.data.Project

/** The name of the project with [projectId], or null for no project or one not in this list. */
internal fun List<Project>.projectNameFor(projectId: Long?): String? =
    projectId?.let { id -> firstOrNull { it.id == id }?.name }

package com.bridania.studytracker.ui.projects

/**
 * Key selector that uses the project id as the LazyColumn item key.
 */
object ProjectKeySelector : (ProjectUiItem) -> Any { override fun invoke(item: ProjectUiItem): Any = item.project.id }

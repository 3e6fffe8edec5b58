/*
 * Renders the row at an index of a fixed list snapshot and binds that row's delete callback to the
 * view model.
 */
package com.bridania.studytracker.ui.projects

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Item content renderer for each project row.
 */
class ProjectItemContent(
    private val items: List<ProjectUiItem>,
    private val viewModel: ProjectsViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items. The lazy list only passes indices below the count it was
        // given.
        val item = items[index]
        ProjectRow(
            item = item,
            onDelete = DeleteProjectAction(viewModel, item)
        )
    }
}

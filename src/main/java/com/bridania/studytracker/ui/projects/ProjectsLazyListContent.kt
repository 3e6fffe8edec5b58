/*
 * Builds the lazy list body. One snapshot of the projects state feeds the item count, keys,
 * content types and row rendering, so they all agree.
 */
package com.bridania.studytracker.ui.projects

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

/**
 * Lazy list content body for project cards.
 */
internal class ProjectsLazyListContent(
    private val projects: State<List<ProjectUiItem>>,
    private val viewModel: ProjectsViewModel
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Reading the state once keeps the count and every index lookup on the same list.
        val list = projects.value
        val content = ProjectItemContent(list, viewModel)
        // Keys are project ids, and LazyColumn requires unique keys. Content type is null for
        // every row.
        lazyColumn.items(
            count = list.size,
            key = ItemKeySelector(ProjectKeySelector, list),
            contentType = ItemContentTypeSelector(NoContentTypeSelector, list),
            itemContent = { index -> content(this, index) }
        )
    }
}

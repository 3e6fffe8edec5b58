package com.bridania.studytracker.ui.projects

/**
 * Delete project callback for each list item.
 */
internal class DeleteProjectAction(
    private val viewModel: ProjectsViewModel,
    private val item: ProjectUiItem
) : () -> Unit {
    /**
     * Uses the item captured at construction, so it deletes that row's project.
     */
    override fun invoke() {
        viewModel.deleteProject(item.project)
    }
}

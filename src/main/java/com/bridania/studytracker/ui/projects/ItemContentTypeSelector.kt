package com.bridania.studytracker.ui.projects

/**
 * Content type selector for LazyColumn items.
 */
class ItemContentTypeSelector(
    private val contentType: (ProjectUiItem) -> Any?,
    private val items: List<ProjectUiItem>
) : (Int) -> Any? {
    /**
     * Index must be within items, the same list the count came from.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

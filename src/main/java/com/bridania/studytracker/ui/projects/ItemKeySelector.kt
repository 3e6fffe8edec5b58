package com.bridania.studytracker.ui.projects

/**
 * Key selector for LazyColumn item keys.
 */
class ItemKeySelector(
    private val key: (ProjectUiItem) -> Any,
    private val items: List<ProjectUiItem>
) : (Int) -> Any {
    /**
     * Index must be within items, the same list the count came from.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

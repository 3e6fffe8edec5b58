package com.bridania.studytracker.ui.home

import androidx.compose.runtime.MutableState

/**
 * Click of the dropdown's leading item: clears the project and closes the dropdown.
 */
internal class ClearProjectAction(
    private val onProjectSelected: (Long?) -> Unit,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onProjectSelected(null)
        expanded.value = false
    }
}

package com.bridania.studytracker.ui.projects

import androidx.compose.runtime.MutableState

/**
 * Handles name input changes in the add-project dialog.
 */
internal class NameChangeHandler(
    private val name: MutableState<String>
) : (String) -> Unit {
    /**
     * Stores the text as typed; ConfirmProjectAction trims it when confirming.
     */
    override fun invoke(value: String) {
        name.value = value
    }
}

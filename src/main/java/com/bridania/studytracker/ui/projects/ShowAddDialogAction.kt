/*
 * Sets the caller-held flag to true so the add-project dialog is shown.
 */
package com.bridania.studytracker.ui.projects

import androidx.compose.runtime.MutableState

/**
 * Shows the add project dialog.
 */
internal class ShowAddDialogAction(
    private val showAddDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAddDialog.value = true
    }
}

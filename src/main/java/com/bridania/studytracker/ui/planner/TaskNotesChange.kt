/*
 * Callback object that stores each new notes text into the held Compose state.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class TaskNotesChange(private val notes: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        notes.value = value
    }
}

/*
 * Callback object that stores each new title text into the held Compose state.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class TaskTitleChange(private val title: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        title.value = value
    }
}

/*
 * Stores the event title as typed; nothing is filtered here.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class EventTitleChange(private val title: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        title.value = it
    }
}

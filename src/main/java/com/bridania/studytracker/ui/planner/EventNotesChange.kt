/*
 * Stores the event notes as typed, with no digit filtering like the time fields use.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class EventNotesChange(private val notes: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        notes.value = it
    }
}

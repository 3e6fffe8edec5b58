/*
 * Binds one event to the delete callback so a row's button can call it without arguments.
 */
package com.bridania.studytracker.ui.planner

import com.bridania.studytracker.data.EventItem

internal class DeleteEventAction(private val onDelete: (EventItem) -> Unit, private val event: EventItem) : () -> Unit {
    override fun invoke() {
        onDelete(event)
    }
}

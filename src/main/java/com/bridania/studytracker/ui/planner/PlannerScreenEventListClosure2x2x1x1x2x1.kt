package com.bridania.studytracker.ui.planner

import com.bridania.studytracker.data.EventItem

internal class PlannerScreenEventListClosure2x2x1x1x2x1(private val onDelete: (EventItem) -> Unit, private val event: EventItem) : () -> Unit {
    override fun invoke() {
        onDelete(event)
    }
}

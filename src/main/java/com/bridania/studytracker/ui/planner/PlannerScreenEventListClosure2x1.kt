package com.bridania.studytracker.ui.planner

import com.bridania.studytracker.data.EventItem

internal object PlannerScreenEventListClosure2x1 : (EventItem) -> Any {
    override fun invoke(event: EventItem): Any = event.id
}

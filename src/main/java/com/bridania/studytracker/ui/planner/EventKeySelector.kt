/*
 * Uses the event id as the lazy list key for each event row.
 */
package com.bridania.studytracker.ui.planner

import com.bridania.studytracker.data.EventItem

internal object EventKeySelector : (EventItem) -> Any {
    override fun invoke(event: EventItem): Any = event.id
}

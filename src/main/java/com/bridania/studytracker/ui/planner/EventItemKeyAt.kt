package com.bridania.studytracker.ui.planner

import com.bridania.studytracker.data.EventItem

/** Maps an item index to the key of the item at that index. */
class EventItemKeyAt(
    private val key: (EventItem) -> Any,
    private val items: List<EventItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

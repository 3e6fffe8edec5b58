package com.bridania.studytracker.ui.planner

import com.bridania.studytracker.data.EventItem

/** Maps an item index to the content type of the item at that index. */
class EventContentTypeAt(
    private val contentType: (EventItem) -> Any?,
    private val items: List<EventItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

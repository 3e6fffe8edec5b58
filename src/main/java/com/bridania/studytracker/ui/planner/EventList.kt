/*
 * Shows events in a lazy column. Each item is keyed by event id through EventKeySelector and drawn
 * by EventRow, looked up by index.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.data.EventItem
import com.bridania.studytracker.data.Project

/** The planner's list of upcoming events, keyed by event id. */
@Composable
internal fun EventList(
    events: List<EventItem>,
    projects: List<Project>,
    onDelete: (EventItem) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // One EventRow serves every item; it indexes the same events list that gives the count and
        // the keys, so indexes stay in range.
        val row = EventRow(events, onDelete, projects)
        // Every item gets a null content type, so all rows are treated as one kind.
        items(
            count = events.size,
            key = EventItemKeyAt(EventKeySelector, events),
            contentType = EventContentTypeAt(
                EventNoContentType,
                events
            )
        ) { index -> row(this, index) }
    }
}

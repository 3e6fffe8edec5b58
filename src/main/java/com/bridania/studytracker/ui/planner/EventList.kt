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
        val row = PlannerScreenEventListInvokeInlinedItemsDefaultClosure2x4(events, onDelete, projects)
        items(
            count = events.size,
            key = PlannerScreenEventListInvokeInlinedItemsDefaultClosure2x2(PlannerScreenEventListClosure2x1, events),
            contentType = PlannerScreenEventListInvokeInlinedItemsDefaultClosure2x3(
                PlannerScreenEventListInvokeInlinedItemsDefaultClosure2x1,
                events
            )
        ) { index -> row(this, index) }
    }
}

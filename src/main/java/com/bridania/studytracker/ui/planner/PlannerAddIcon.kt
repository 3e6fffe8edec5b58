/*
 * Draws the floating add button's icon. It reads tabIndex while composing, so the description
 * switches between task and event when the tab changes. Tab 0 means tasks and any other index
 * means events.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

internal class PlannerAddIcon(
    private val tabIndex: MutableIntState,
) {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Filled.Add,
            contentDescription = if (tabIndex.intValue == 0) "Add task" else "Add event",
        )
    }
}

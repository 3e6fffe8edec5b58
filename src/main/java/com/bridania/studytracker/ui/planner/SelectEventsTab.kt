/*
 * Switches the planner to the events tab, index 1.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableIntState

internal class SelectEventsTab(private val tabIndex: MutableIntState) : () -> Unit {
    override fun invoke() {
        tabIndex.intValue = 1
    }
}

/*
 * Switches the planner to the tasks tab, index 0.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableIntState

internal class SelectTasksTab(private val tabIndex: MutableIntState) : () -> Unit {
    override fun invoke() {
        tabIndex.intValue = 0
    }
}

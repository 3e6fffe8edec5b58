package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Opens the add dialog that belongs to the selected tab. */
internal class PlannerAddAction(
    private val tabIndex: MutableIntState,
    private val showAddTask: MutableState<Boolean>,
    private val showAddEvent: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (tabIndex.intValue == 0) showAddTask.value = true else showAddEvent.value = true
    }
}

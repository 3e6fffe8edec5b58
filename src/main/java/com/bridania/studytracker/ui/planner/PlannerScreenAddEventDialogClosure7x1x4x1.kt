package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class PlannerScreenAddEventDialogClosure7x1x4x1(
    private val projectId: MutableState<Long?>
) : (Long?) -> Unit {
    override fun invoke(value: Long?) {
        projectId.value = value
    }
}

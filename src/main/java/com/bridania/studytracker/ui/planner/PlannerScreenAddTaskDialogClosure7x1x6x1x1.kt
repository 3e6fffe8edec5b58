package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class PlannerScreenAddTaskDialogClosure7x1x6x1x1(private val reminderEnabled: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        reminderEnabled.value = value
    }
}

package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class PlannerScreenAddTaskDialogClosure3x1x1(private val showDatePicker: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDatePicker.value = false
    }
}

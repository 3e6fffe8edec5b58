package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class PlannerScreenAddEventDialogClosure7x1x2x1(private val showDatePicker: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showDatePicker.value = true
    }
}

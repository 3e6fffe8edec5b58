package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class PlannerScreenAddTaskDialogClosure7x1x7x1x1(private val reminderHour: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        reminderHour.value = value.filter { it.isDigit() }.take(2)
    }
}

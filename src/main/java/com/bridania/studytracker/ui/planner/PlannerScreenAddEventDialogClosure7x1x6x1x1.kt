package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class PlannerScreenAddEventDialogClosure7x1x6x1x1(private val endHour: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        endHour.value = it.filter(Char::isDigit).take(2)
    }
}

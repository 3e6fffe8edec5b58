package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class PlannerScreenAddEventDialogClosure7x1x6x2x1(private val endMinute: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        endMinute.value = it.filter(Char::isDigit).take(2)
    }
}

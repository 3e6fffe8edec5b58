package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class PlannerScreenAddEventDialogClosure7x1x1x1(private val title: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        title.value = it
    }
}

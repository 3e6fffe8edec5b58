package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class PlannerScreenAddEventDialogClosure7x1x7x1(private val notes: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        notes.value = it
    }
}

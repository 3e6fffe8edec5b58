package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableIntState

internal class PlannerScreenPlannerScreenClosure6x1x1x2x1(private val tabIndex: MutableIntState) : () -> Unit {
    override fun invoke() {
        tabIndex.intValue = 1
    }
}

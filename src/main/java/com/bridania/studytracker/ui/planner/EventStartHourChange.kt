/*
 * Keeps only the digits of the start hour, at most two: "9h" becomes "9".
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class EventStartHourChange(private val startHour: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        startHour.value = it.filter(Char::isDigit).take(2)
    }
}

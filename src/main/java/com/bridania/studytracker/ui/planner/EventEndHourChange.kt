/*
 * Keeps only the digits of the end hour, at most two: "1a23" becomes "12".
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class EventEndHourChange(private val endHour: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        endHour.value = it.filter(Char::isDigit).take(2)
    }
}

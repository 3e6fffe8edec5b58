/*
 * Keeps only the digits of the end minute, at most two: "4x55" becomes "45".
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class EventEndMinuteChange(private val endMinute: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        endMinute.value = it.filter(Char::isDigit).take(2)
    }
}

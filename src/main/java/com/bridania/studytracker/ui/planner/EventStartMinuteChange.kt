/*
 * Keeps only the digits of the start minute, at most two: "3:05" becomes "30".
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class EventStartMinuteChange(private val startMinute: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        startMinute.value = it.filter(Char::isDigit).take(2)
    }
}

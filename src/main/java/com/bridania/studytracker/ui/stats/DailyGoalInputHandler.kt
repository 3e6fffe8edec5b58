/*
 * Handles daily goal text input by keeping only digits in the shown field, then passing the parsed
 * number to the view model.
 */
package com.bridania.studytracker.ui.stats

import androidx.compose.runtime.MutableState

private class DailyGoalInputHandler(
    private val dailyText: MutableState<String>,
    private val viewModel: StatsViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        val cleaned = value.filter(Char::isDigit)
        dailyText.value = cleaned
        // Empty or Int-overflowing digit strings parse to null and skip the call; "4a5" sends 45.
        dailyText.value.toIntOrNull()?.also(viewModel::setDailyGoalMinutes)
    }
}

/*
 * Handles weekly goal text input the same way as the daily handler: the field shows only digits,
 * and parsed numbers reach the view model.
 */
package com.bridania.studytracker.ui.stats

import androidx.compose.runtime.MutableState

private class WeeklyGoalInputHandler(
    private val weeklyText: MutableState<String>,
    private val viewModel: StatsViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        val cleaned = value.filter(Char::isDigit)
        weeklyText.value = cleaned
        // "12x0" sends 120, while empty or Int-overflowing text skips the call.
        weeklyText.value.toIntOrNull()?.also(viewModel::setWeeklyGoalMinutes)
    }
}

package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState

/**
 * Values like 0 or 45 are kept, because the range is not checked here.
 */
internal fun recurringDayChange(dayTextState: MutableState<String>): (String) -> Unit = { text: String ->
    // Day of month: digits only, at most two of them.
    dayTextState.value = text.filter { it.isDigit() }.take(2)
}

package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState

/**
 * Values like 0 or 45 are kept, because the range is not checked here.
 */
internal fun recurringDayChange(dayTextDelegate: MutableState<String>): (String) -> Unit = { text: String ->
    // Day of month: digits only, at most two of them.
    dayTextDelegate.value = text.filter { it.isDigit() }.take(2)
}

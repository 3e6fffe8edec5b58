/*
 * Builds a change handler that cleans amount text before storing it.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState

/**
 * For example, "$1,250.5" is stored as "1250.5".
 */
internal fun recurringAmountChange(amountTextState: MutableState<String>): (String) -> Unit = { text: String ->
    // Keep only digits and dots.
    val filtered = text.filter { it.isDigit() || it == '.' }
    amountTextState.value = filtered
}

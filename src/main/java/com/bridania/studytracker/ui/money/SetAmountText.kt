/*
 * Stores amount input after removing every character that is not a digit or a dot. For example,
 * typing "1,250.5" is stored as "1250.5".
 */
package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState

internal class SetAmountText(
    private val amountText: MutableState<String>
) : (String) -> Unit {

    override fun invoke(value: String) {

        amountText.value =
            value.filter { it.isDigit() || it == '.' }
    }
}

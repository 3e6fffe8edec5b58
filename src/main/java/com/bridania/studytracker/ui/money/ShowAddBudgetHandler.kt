/*
 * Sets the shared showAddBudget flag to true each time it is invoked; nothing here resets it.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState

internal class ShowAddBudgetHandler(
    private val showAddBudget: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAddBudget.value = true
    }
}

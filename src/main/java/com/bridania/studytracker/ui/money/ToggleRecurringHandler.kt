/*
 * Wraps a MoneyViewModel as a RecurringTransaction callback; each call forwards the item to
 * toggleRecurringActive, which decides the new state.
 */
package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.RecurringTransaction

internal class ToggleRecurringHandler(
    private val viewModel: MoneyViewModel,
) : (RecurringTransaction) -> Unit {
    override fun invoke(recurring: RecurringTransaction) {
        viewModel.toggleRecurringActive(
            recurring = recurring,
        )
    }
}

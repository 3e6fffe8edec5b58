/*
 * Wraps a MoneyViewModel as a RecurringTransaction callback; each call forwards the item to
 * deleteRecurring, with no confirmation step here.
 */
package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.RecurringTransaction

internal class DeleteRecurringHandler(
    private val viewModel: MoneyViewModel,
) : (RecurringTransaction) -> Unit {
    override fun invoke(recurring: RecurringTransaction) {
        viewModel.deleteRecurring(
            recurring = recurring,
        )
    }
}

/*
 * Wraps a MoneyViewModel as a MoneyTransaction callback; each call forwards the transaction to
 * toggleSettled, which decides the new state.
 */
package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.MoneyTransaction

internal class ToggleSettledHandler(
    private val viewModel: MoneyViewModel,
) : (MoneyTransaction) -> Unit {
    override fun invoke(transaction: MoneyTransaction) {
        viewModel.toggleSettled(
            transaction = transaction,
        )
    }
}

/*
 * Wraps a MoneyViewModel as a MoneyTransaction callback; each call forwards the transaction to
 * deleteTransaction, with no confirmation step here.
 */
package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.MoneyTransaction

internal class DeleteTransactionHandler(
    private val viewModel: MoneyViewModel,
) : (MoneyTransaction) -> Unit {
    override fun invoke(transaction: MoneyTransaction) {
        viewModel.deleteTransaction(
            transaction = transaction,
        )
    }
}

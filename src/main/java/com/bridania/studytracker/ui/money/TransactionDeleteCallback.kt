/*
 * A no-argument click handler that passes its one fixed transaction to onDelete.
 */
package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.MoneyTransaction

internal class TransactionDeleteCallback(
    private val onDelete: (MoneyTransaction) -> Unit,
    private val txn: MoneyTransaction,
) : () -> Unit {
    override fun invoke(): Unit = onDelete(txn)
}

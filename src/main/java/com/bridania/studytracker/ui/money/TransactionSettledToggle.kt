/*
 * Ignores the Boolean it receives and always passes its one fixed transaction to onToggleSettled.
 */
package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.MoneyTransaction

internal class TransactionSettledToggle(
    private val onToggleSettled: (MoneyTransaction) -> Unit,
    private val txn: MoneyTransaction,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) = onToggleSettled(txn)
}

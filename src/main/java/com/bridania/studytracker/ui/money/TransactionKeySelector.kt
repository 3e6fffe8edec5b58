/*
 * Returns a money transaction's id, so each item is keyed by id.
 */
package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.MoneyTransaction

internal object TransactionKeySelector : (MoneyTransaction) -> Any {
    override fun invoke(txn: MoneyTransaction) = txn.id
}

package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.MoneyTransaction

@Suppress("FunctionName", "ktlint:standard:function-naming", "ktlint:standard:no-empty-first-line-in-class-body", "ktlint:standard:class-signature")
internal class TransactionDeleteCallback(
    private val onDelete: Function1<MoneyTransaction, Unit>,
    private val txn: MoneyTransaction,
) : Function0<Unit> {
    /**
     * Deletes the transaction captured when this was built, not one looked up at click time.
     */
    override fun invoke(): Unit = this.onDelete(this.txn)
}

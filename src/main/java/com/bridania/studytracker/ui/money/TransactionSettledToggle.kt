package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.MoneyTransaction

@Suppress("FunctionName", "ktlint:standard:function-naming", "ktlint:standard:no-empty-first-line-in-class-body", "ktlint:standard:class-signature")
internal class TransactionSettledToggle(
    private val onToggleSettled: Function1<MoneyTransaction, Unit>,
    private val txn: MoneyTransaction,
) : Function1<Boolean, Unit> {
    /**
     * The new switch value is ignored. The callback gets only the captured transaction and must
     * flip its settled state.
     */
    override fun invoke(it: Boolean) = this.onToggleSettled(this.txn)
}

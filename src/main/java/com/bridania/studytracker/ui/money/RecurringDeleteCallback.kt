/*
 * Binds one RecurringTransaction to a delete callback, giving a no-argument action that passes
 * that item on.
 */
package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.RecurringTransaction

internal class RecurringDeleteCallback(
    private val onDelete: (RecurringTransaction) -> Unit,
    private val item: RecurringTransaction,
) : () -> Unit {
    override fun invoke() {
        onDelete(item)
    }
}

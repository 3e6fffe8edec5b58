/*
 * Binds one RecurringTransaction to a toggle callback, giving a Boolean handler.
 */
package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.RecurringTransaction

internal class RecurringToggleCallback(
    private val onToggleActive: (RecurringTransaction) -> Unit,
    private val item: RecurringTransaction,
) : (Boolean) -> Unit {
    /**
     * checked is ignored, so the new state comes from onToggleActive.
     */
    override fun invoke(checked: Boolean) {
        onToggleActive(item)
    }
}

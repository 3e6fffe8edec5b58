/*
 * Renders one lazy-list entry by looking up the transaction at a position and showing its row
 * inside a full-width glass card, with the toggle and delete callbacks passed straight through.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bridania.studytracker.data.MoneyTransaction
import com.bridania.studytracker.ui.components.GlassCard

// Item content of the transaction list: each transaction inside a full-width glass card.
internal class TransactionListItem(
    private val items: List<MoneyTransaction>,
    private val onToggleSettled: (MoneyTransaction) -> Unit,
    private val onDelete: (MoneyTransaction) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, so the lazy list must be sized from this same list, or
        // the lookup throws IndexOutOfBoundsException.
        val transaction = items[index]
        GlassCard(modifier = Modifier.fillMaxWidth()) {
            // Every row shares the same two callbacks held by this instance.
            TransactionListRow(
                transaction = transaction,
                onToggleSettled = onToggleSettled,
                onDelete = onDelete,
            )
        }
    }
}

/*
 * Draws one recurring transaction as a card row for a lazy list. The entry at the given index is
 * cast to RecurringTransaction, and its label and a summary line fill a weighted column. A switch
 * and a delete button sit at the row's end. Both controls pass the transaction back through the
 * callbacks given to the constructor, and the switch leaves the actual change of state to
 * onToggleActive.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bridania.studytracker.data.RecurringTransaction
import com.bridania.studytracker.data.TransactionType
import com.bridania.studytracker.ui.components.GlassCard

class RecurringRow(
    private val items: List<Any?>,
    private val onToggleActive: (RecurringTransaction) -> Unit,
    private val onDelete: (RecurringTransaction) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // An entry that is not a RecurringTransaction throws ClassCastException here, so callers
        // must only pass indices of recurring entries.
        val txn =
            items[index] as RecurringTransaction
        GlassCard(
            modifier = Modifier.fillMaxWidth(),
            content = {
                Row(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the text column all the width the switch and button leave,
                    // pushing those controls to the row's end.
                    Column(
                        modifier = Modifier.weight(1.0f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // valueOf throws IllegalArgumentException when the stored type string
                        // matches no TransactionType name.
                        val type =
                            TransactionType.valueOf(txn.type)
                        // Borrowed and lent entries show the counterparty; others the category or the type label.
                        val label =
                            if (type != TransactionType.BORROWED) {
                                if (type != TransactionType.LENT) {
                                    // A blank category such as "  " falls back to the type's
                                    // label, e.g. "Expense".
                                    if (txn.category.isNotBlank()) {
                                        txn.category
                                    } else {
                                        labelFor(
                                            type,
                                        )
                                    }
                                } else {
                                    txn.counterparty
                                }
                            } else {
                                txn.counterparty
                            }
                        Text(text = label, fontWeight = FontWeight.Medium)
                        // Summary line; an expense of 500.0 on day 5 reads "Expense • ₹500.00 •
                        // Day 5 of month".
                        Text(
                            text =
                                "${labelFor(type)} • ${formatAmount(txn.amount)} • Day ${txn.dayOfMonth} of month",
                            color =
                                MaterialTheme.colorScheme
                                    .onSurfaceVariant,
                            style =
                                MaterialTheme.typography
                                    .bodySmall,
                        )
                    }
                    // remember keyed on onToggleActive and txn reuses the lambda until either
                    // changes; the switch's new checked value is dropped.
                    Switch(
                        checked = txn.isActive,
                        onCheckedChange = remember(onToggleActive, txn) { { onToggleActive(txn) } },
                    )
                    // Same keyed remember for delete; the icon lambda is shared from
                    // MoneyScreenIcons.
                    IconButton(
                        onClick = remember(onDelete, txn) { { onDelete(txn) } },
                        content = MoneyScreenIcons.deleteIcon,
                    )
                }
            },
        )
    }
}

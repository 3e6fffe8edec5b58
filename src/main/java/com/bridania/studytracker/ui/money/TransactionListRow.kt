/*
 * Draws one money transaction as a row: a text column that takes the leftover width, an optional
 * settle switch and a delete button. The type string is parsed once and decides both the second
 * text line and whether the switch appears. Both callbacks are wrapped in small classes that
 * capture this row's transaction. They are remembered per callback and transaction, so a click
 * always acts on the transaction the row was drawn with.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.bridania.studytracker.data.MoneyTransaction
import com.bridania.studytracker.data.TransactionType
import com.bridania.studytracker.util.TimeUtils

/**
 * One transaction: type and amount, category / sub-category (or the counterparty of a borrowed or
 * lent entry), date and payment method, notes; a settle switch for borrowed and lent entries and a
 * delete button.
 */
@Composable
internal fun TransactionListRow(
    transaction: MoneyTransaction,
    onToggleSettled: (MoneyTransaction) -> Unit,
    onDelete: (MoneyTransaction) -> Unit,
) {
    // Throws IllegalArgumentException when the stored type string is not exactly the name of a
    // TransactionType constant.
    val type = TransactionType.valueOf(transaction.type)
    val isLoan = type == TransactionType.BORROWED || type == TransactionType.LENT
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text("${labelFor(type)} • ${formatAmount(transaction.amount)}", fontWeight = FontWeight.Medium)
            // For loans the counterparty is shown as stored. Otherwise blank parts are dropped
            // before joining: category "Food" with a blank sub-category gives "Food", and both
            // blank give an empty line.
            Text(
                if (isLoan) transaction.counterparty
                else listOf(transaction.category, transaction.subCategory).filter { it.isNotBlank() }.joinToString(" / "),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The same blank filtering applies here, so a blank payment method leaves only the
            // date, with no trailing separator.
            Text(
                listOf(TimeUtils.displayDate(transaction.dateKey), transaction.paymentMethod)
                    .filter { it.isNotBlank() }
                    .joinToString(" • "),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            if (transaction.notes.isNotBlank()) {
                Text(transaction.notes, style = MaterialTheme.typography.bodySmall)
            }
        }
        if (isLoan) {
            // The switch appears only for borrowed and lent entries, and its checked state mirrors
            // the settled flag.
            Switch(
                checked = transaction.settled,
                onCheckedChange = remember(onToggleSettled, transaction) {
                    TransactionSettledToggle(onToggleSettled, transaction)
                },
            )
        }
        // The delete handler is rebuilt only when the callback or the transaction changes.
        IconButton(
            onClick = remember(onDelete, transaction) { TransactionDeleteCallback(onDelete, transaction) },
            content = MoneyScreenIcons.deleteIcon,
        )
    }
}

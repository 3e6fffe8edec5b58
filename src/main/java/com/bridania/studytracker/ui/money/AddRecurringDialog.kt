/*
 * Collects a monthly entry in local state inside the MoneyDialog frame, and Save passes it to
 * onConfirm through AddRecurringDialogConfirm. The type and category states go to
 * RecurringTypeChipsRow, and borrowed and lent swap the category chips for a counterparty field.
 * The amount and day are parsed on every recomposition, and text that does not parse becomes 0.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.bridania.studytracker.data.MoneyCategories
import com.bridania.studytracker.data.TransactionType
import com.bridania.studytracker.ui.components.AppTextField

/**
 * Amount, type, category (or counterparty for borrowed and lent), day of month and notes of a
 * monthly entry; Save hands them to onConfirm and closes.
 */
@Composable
internal fun AddRecurringDialog(
    onDismiss: () -> Unit,
    onConfirm: (Double, TransactionType, String, String, String, String, String, Int) -> Unit
) {
    // Starts as an expense in the first expense category, so saving without touching any chip
    // still sends a type and a category from the expense list.
    val type = remember { mutableStateOf(TransactionType.EXPENSE) }
    val category = remember { mutableStateOf(MoneyCategories.EXPENSE.first()) }
    val amountText = remember { mutableStateOf("") }
    val dayText = remember { mutableStateOf("") }
    val counterparty = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }
    // Borrowed and lent have no category chips and show the counterparty field instead. The same
    // flag is passed to the confirm handler.
    val needsCounterparty = type.value == TransactionType.BORROWED || type.value == TransactionType.LENT
    // Built on every recomposition, since the confirm handler keeps the amount and day it was given.
    val confirm = AddRecurringDialogConfirm(
        onConfirm,
        amountText.value.toDoubleOrNull() ?: 0.0,
        needsCounterparty,
        dayText.value.toIntOrNull() ?: 0,
        type,
        category,
        counterparty,
        notes
    )

    MoneyDialog("Add recurring", onDismiss, confirm) {
        // The remember keeps one recurringAmountChange handler, built on amountText, for the whole
        // life of the dialog.
        AppTextField(
            value = amountText.value,
            onValueChange = remember { recurringAmountChange(amountText) },
            label = { Text("Amount") }
        )
        RecurringTypeChipsRow(type, category)
        if (needsCounterparty) {
            BorrowCounterpartyRow(counterparty, type)
        } else {
            CategoryChipsRow(type, category)
        }
        // Empty or non-numeric day text reaches the confirm handler as 0, through the parse above.
        AppTextField(
            value = dayText.value,
            onValueChange = remember { recurringDayChange(dayText) },
            label = { Text("Day of month (1-28)") }
        )
        Text("Notes", style = MaterialTheme.typography.labelMedium)
        NotesField(notes)
    }
}

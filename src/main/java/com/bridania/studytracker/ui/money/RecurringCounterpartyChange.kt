package com.bridania.studytracker.ui.money

import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bridania.studytracker.data.TransactionType

/**
 * The label follows typeDelegate: BORROWED shows "Borrowed from" and every other type shows "Lent
 * to". Input is stored unfiltered.
 */
@Composable
internal fun BorrowCounterpartyRow(
    counterpartyDelegate: MutableState<String>,
    typeDelegate: MutableState<TransactionType>,
) {
    OutlinedTextField(
        value = counterpartyDelegate.value,
        onValueChange = { counterpartyDelegate.value = it },
        label = recurringCounterpartyLabel(typeDelegate),
    )
}

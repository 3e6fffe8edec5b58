package com.bridania.studytracker.ui.money

import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bridania.studytracker.data.TransactionType

/**
 * The label follows typeState: BORROWED shows "Borrowed from" and every other type shows "Lent
 * to". Input is stored unfiltered.
 */
@Composable
internal fun BorrowCounterpartyRow(
    counterpartyState: MutableState<String>,
    typeState: MutableState<TransactionType>,
) {
    OutlinedTextField(
        value = counterpartyState.value,
        onValueChange = { counterpartyState.value = it },
        label = counterpartyLabel(typeState),
    )
}

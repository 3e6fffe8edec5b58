package com.bridania.studytracker.ui.money

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bridania.studytracker.data.TransactionType

/**
 * typeState is read inside the lambda, so the label recomposes when the type changes.
 */
internal fun counterpartyLabel(typeState: MutableState<TransactionType>): @Composable () -> Unit = {
    Text(if (typeState.value == TransactionType.BORROWED) "Borrowed from" else "Lent to")
}

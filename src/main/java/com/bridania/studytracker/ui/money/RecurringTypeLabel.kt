package com.bridania.studytracker.ui.money

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bridania.studytracker.data.TransactionType

/**
 * typeDelegate is read inside the lambda, so the label recomposes when the type changes.
 */
internal fun recurringCounterpartyLabel(typeDelegate: MutableState<TransactionType>): @Composable () -> Unit = {
    Text(if (typeDelegate.value == TransactionType.BORROWED) "Borrowed from" else "Lent to")
}

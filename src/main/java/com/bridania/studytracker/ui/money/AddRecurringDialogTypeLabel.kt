/*
 * Composable that shows a transaction type as a single text, using whatever labelFor returns.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.bridania.studytracker.data.TransactionType

@Composable
internal fun AddRecurringDialogTypeLabel(type: TransactionType) {
  Text(labelFor(type))
}

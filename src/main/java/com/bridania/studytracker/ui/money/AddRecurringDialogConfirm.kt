/*
 * Submits a recurring entry with the fixed amount and day, plus the type, category, counterparty
 * and notes, which are read from dialog state when the confirm action runs.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState
import com.bridania.studytracker.data.TransactionType

internal class AddRecurringDialogConfirm(
  private val onConfirm:
    (
      Double,
      TransactionType,
      String,
      String,
      String,
      String,
      String,
      Int,
    ) -> Unit,
  private val amount: Double,
  private val needsCounterparty: Boolean,
  private val day: Int,
  private val typeState: MutableState<TransactionType>,
  private val categoryState: MutableState<String>,
  private val counterpartyState: MutableState<String>,
  private val notesState: MutableState<String>,
) : () -> Unit {
  override fun invoke() {
    // When a counterparty is needed, the category argument is sent empty, and the fourth and fifth
    // string arguments are always empty.
    onConfirm(
      amount,
      typeState.value,
      if (needsCounterparty) "" else categoryState.value,
      "",
      "",
      counterpartyState.value,
      notesState.value,
      day,
    )
  }
}

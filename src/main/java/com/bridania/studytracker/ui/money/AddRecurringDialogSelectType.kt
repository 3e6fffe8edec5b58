/*
 * Switches the dialog to the given transaction type and resets the category to that type's first
 * category.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState
import com.bridania.studytracker.data.MoneyCategories
import com.bridania.studytracker.data.TransactionType

internal class AddRecurringDialogSelectType(
  private val type: TransactionType,
  private val typeState: MutableState<TransactionType>,
  private val categoryState: MutableState<String>,
) : () -> Unit {
  override fun invoke() {
    typeState.value = type
    // Falls back to an empty category when the type has none.
    categoryState.value = MoneyCategories.forType(type).firstOrNull().orEmpty()
  }
}

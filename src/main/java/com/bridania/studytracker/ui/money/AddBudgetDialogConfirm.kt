/*
 * Passes the fixed limit and the category read from shared state at click time to the confirm
 * callback.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState

internal class AddBudgetDialogConfirm(
  private val onConfirm: (String, Double) -> Unit,
  private val limit: Double,
  private val categoryState: MutableState<String>,
) : () -> Unit {
  override fun invoke() {
    onConfirm(categoryState.value, limit)
  }
}

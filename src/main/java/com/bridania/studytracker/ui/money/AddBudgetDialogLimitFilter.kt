package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState

internal class AddBudgetDialogLimitFilter(
  private val limitTextState: MutableState<String>,
) : (String) -> Unit {

  // Keeps only digits and decimal points of the typed limit.
  override fun invoke(text: String) {
    // For example, "-1,250.5" becomes "1250.5": the sign and the separators are removed.
    limitTextState.value = text.filter { it.isDigit() || it == '.' }
  }
}

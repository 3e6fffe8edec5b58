/*
 * Renders one filter chip per expense category in a lazy row, and tapping a chip stores its name
 * in the shared category state.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.bridania.studytracker.data.MoneyCategories

internal class AddBudgetDialogCategoryList(
  private val categoryState: MutableState<String>,
) : (LazyListScope) -> Unit {

  override fun invoke(lazyRow: LazyListScope) {
    lazyRow.items(MoneyCategories.EXPENSE) {
      // A chip shows as selected while the state equals its name, and remember(it) reuses the
      // click lambda for each category.
      FilterChip(
        categoryState.value == it,
        remember(it) { { categoryState.value = it } },
        label = { Text(it) },
      )
    }
  }
}

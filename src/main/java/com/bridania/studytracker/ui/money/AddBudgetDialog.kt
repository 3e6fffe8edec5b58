package com.bridania.studytracker.ui.money

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.data.MoneyCategories
import com.bridania.studytracker.ui.components.AppTextField

/** Picks an expense category and a monthly limit; Save hands both to onConfirm and closes. */
@Composable
internal fun AddBudgetDialog(
    onDismiss: () -> Unit,
    onConfirm: (String, Double) -> Unit
) {
    val category = remember { mutableStateOf(MoneyCategories.EXPENSE.first()) }
    val limitText = remember { mutableStateOf("") }
    // Built on every recomposition, since the confirm handler keeps the limit it was given.
    val confirm = AddBudgetDialogConfirm(onConfirm, limitText.value.toDoubleOrNull() ?: 0.0, category)

    MoneyDialog("Add budget", onDismiss, confirm) {
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = remember { AddBudgetDialogCategoryList(category) }
        )
        AppTextField(
            value = limitText.value,
            onValueChange = remember { AddBudgetDialogLimitFilter(limitText) },
            label = { Text("Monthly limit") }
        )
    }
}

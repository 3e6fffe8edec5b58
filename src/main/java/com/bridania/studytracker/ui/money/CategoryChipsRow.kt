package com.bridania.studytracker.ui.money

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bridania.studytracker.data.MoneyCategories
import com.bridania.studytracker.data.TransactionType

@Composable
internal fun CategoryChipsRow(
    typeState: MutableState<TransactionType>,
    categoryState: MutableState<String>,
) {
    LazyRow {
        // Lists only the current type's categories. A category not in this list leaves no chip
        // selected. Reading typeState here rebuilds the list when the type changes.
        items(MoneyCategories.forType(typeState.value)) { cat ->
            FilterChip(
                selected = categoryState.value == cat,
                onClick = { categoryState.value = cat },
                label = { Text(cat) },
            )
        }
    }
}

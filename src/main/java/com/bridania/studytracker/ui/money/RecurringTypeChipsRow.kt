/*
 * Shows a scrollable row with one chip per TransactionType, highlighting the chip equal to
 * typeState.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bridania.studytracker.data.TransactionType

@Composable
internal fun RecurringTypeChipsRow(
    typeState: MutableState<TransactionType>,
    categoryState: MutableState<String>,
) {
    // All enum entries, in declaration order, set the chip order.
    val types = TransactionType.entries.toList()
    LazyRow {
        // Each click passes the chip's type, typeState and categoryState to
        // AddRecurringDialogSelectType.
        items(types) { type ->
            FilterChip(
                selected = typeState.value == type,
                onClick = AddRecurringDialogSelectType(type, typeState, categoryState),
                label = { AddRecurringDialogTypeLabel(type) },
            )
        }
    }
}

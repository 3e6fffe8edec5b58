/*
 * Adds one selectable chip per TransactionType entry to a lazy list. The chips share the type and
 * category states with the rest of the form, so a click updates both at once.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.bridania.studytracker.data.MoneyCategories
import com.bridania.studytracker.data.TransactionType

internal class AddTransactionTypeChips(
    private val typeState: MutableState<TransactionType>,
    private val categoryState: MutableState<String>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {

        // Each entry becomes one list item, in the order the enum declares its entries. A chip
        // shows as selected only when the shared type state equals that entry.
        scope.items(TransactionType.entries.toList()) { type ->
            FilterChip(
                selected = typeState.value == type,
                onClick = remember(type) {
                    {
                        typeState.value = type
                        // Switching type resets the category to the first one of the new type
                        categoryState.value =
                            MoneyCategories.forType(type).firstOrNull().orEmpty()
                    }
                },
                label = { Text(labelFor(type)) }
            )
        }
    }
}

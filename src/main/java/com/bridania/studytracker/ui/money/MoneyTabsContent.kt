/*
 * Emits the Overview, Recurring and Stats tabs, bound to a MutableIntState that the caller owns
 * and passes in. The composable only reads and writes that state, so the caller's tab content must
 * treat 0, 1 and 2 as these labels, in this order. Any other value leaves every tab unselected.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class MoneyTabsContent(
    private val tabIndex: MutableIntState,
) {
    // Each tab is selected when the current index matches and sets that index on click.
    @Composable
    operator fun invoke() {
        // remember keeps the same click lambda for this tab across recompositions instead of
        // building a new one each time.
        Tab(
            selected = tabIndex.intValue == 0,
            onClick = remember { { tabIndex.intValue = 0 } },
            text = { Text(text = "Overview", style = MaterialTheme.typography.labelMedium) },
            modifier = Modifier,
            enabled = true,
        )
        Tab(
            selected = tabIndex.intValue == 1,
            onClick = remember { { tabIndex.intValue = 1 } },
            text = { Text(text = "Recurring", style = MaterialTheme.typography.labelMedium) },
            modifier = Modifier,
            enabled = true,
        )
        Tab(
            selected = tabIndex.intValue == 2,
            onClick = remember { { tabIndex.intValue = 2 } },
            text = { Text(text = "Stats", style = MaterialTheme.typography.labelMedium) },
            modifier = Modifier,
            enabled = true,
        )
    }
}

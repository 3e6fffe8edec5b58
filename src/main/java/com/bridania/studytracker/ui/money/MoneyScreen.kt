/*
 * Draws the money screen: a bold title, a tab row and the body of the selected tab. The selected
 * tab is one remembered index state, which is shared with MoneyTabsContent and read by the when
 * block. The overview and recurring tabs each read their list once from a view model state flow.
 * They build a row drawer and a key lookup over that same list value and hand both to
 * ListWithAddButton, which owns the flag for the add dialog. Handlers are remembered per view
 * model, so they keep their identity from one recomposition to the next.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.data.PAYMENT_METHOD_GROUP

@Composable
fun MoneyScreen(viewModel: MoneyViewModel) {
    // Remembered without keys, so the index lasts as long as this screen stays composed and starts
    // again at 0 (the overview) when it returns.
    val tabIndex = remember { mutableIntStateOf(0) }
    // Built once and given the state object rather than its current value.
    val tabs = remember { MoneyTabsContent(tabIndex) }

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        Text(
            "Money",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 24.dp, bottom = 8.dp)
        )
        TabRow(selectedTabIndex = tabIndex.intValue) { tabs() }
        // Any index other than 0 or 1, such as 2, shows the stats tab.
        when (tabIndex.intValue) {
            0 -> OverviewTab(viewModel)
            1 -> RecurringTab(viewModel)
            else -> MoneyStatsTab(viewModel)
        }
    }
}

/**
 * The suppression covers the cast of TransactionKeySelector to a key function over Any below.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun OverviewTab(viewModel: MoneyViewModel) {
    // Read here, not inside the list: its count, keys and rows then come from the same list value.
    val transactions = viewModel.transactions.collectAsState().value
    val customOptions by viewModel.customOptionsByGroup.collectAsState()
    // Keyed on the view model only, so the same handler instance is kept while the view model
    // stays the same. That keeps the keys of the itemContent remember below stable.
    val onToggleSettled = remember(viewModel) { ToggleSettledHandler(viewModel) }
    val onDelete = remember(viewModel) { DeleteTransactionHandler(viewModel) }
    // Rebuilt whenever the list value changes, so the rows index into the same list that supplies
    // the count and the keys.
    val itemContent = remember(transactions, onToggleSettled, onDelete) {
        TransactionListItem(transactions, onToggleSettled, onDelete)
    }

    ListWithAddButton(
        addDescription = "Add transaction",
        dialog = { close ->
            AddTransactionDialog(
                customPaymentMethods = customOptions[PAYMENT_METHOD_GROUP].orEmpty(),
                onAddCustomOption = viewModel::addCustomOption,
                onDismiss = close,
                onConfirm = viewModel::addTransaction
            )
        }
    ) {
        // Count and key both read the captured list. A key follows the transaction id rather than
        // the position, so Compose keeps a row's state with its transaction when rows move;
        // LazyColumn requires these keys to be unique.
        items(
            count = transactions.size,
            key = ItemKeyAt(TransactionKeySelector as (Any) -> Any, transactions)
        ) { index -> itemContent(this, index) }
    }
}

@Suppress("UNCHECKED_CAST")
@Composable
private fun RecurringTab(viewModel: MoneyViewModel) {
    // Same pattern as the overview tab: one list value feeds the count, the keys, the content
    // types and the rows.
    val recurring = viewModel.recurring.collectAsState().value
    val onToggleActive = remember(viewModel) { ToggleRecurringHandler(viewModel) }
    val onDelete = remember(viewModel) { DeleteRecurringHandler(viewModel) }
    val itemContent = remember(recurring, onToggleActive, onDelete) {
        RecurringRow(recurring, onToggleActive, onDelete)
    }

    ListWithAddButton(
        addDescription = "Add recurring",
        dialog = { close -> AddRecurringDialog(onDismiss = close, onConfirm = viewModel::addRecurring) }
    ) {
        // RecurringNoContentType gives every item a null content type.
        items(
            count = recurring.size,
            key = RecurringItemKeyAt(RecurringIdSelector as (Any?) -> Any, recurring),
            contentType = RecurringContentTypeAt(RecurringNoContentType, recurring)
        ) { index -> itemContent(this, index) }
    }
}

// A list with a floating add button that opens dialog; the dialog gets the function that closes it.
@Composable
private fun ListWithAddButton(
    addDescription: String,
    dialog: @Composable (close: () -> Unit) -> Unit,
    list: LazyListScope.() -> Unit
) {
    // Each call has its own flag, so the two tabs track their add dialogs separately.
    val showAdd = remember { mutableStateOf(false) }
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            contentPadding = PaddingValues(top = 12.dp, bottom = 88.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = list
        )
        FloatingActionButton(
            onClick = { showAdd.value = true },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(16.dp)
        ) {
            Icon(Icons.Filled.Add, contentDescription = addDescription)
        }
    }
    // The dialog sits outside the Box. The close function it receives sets the flag back to false,
    // which removes the dialog on the next recomposition.
    if (showAdd.value) {
        dialog { showAdd.value = false }
    }
}

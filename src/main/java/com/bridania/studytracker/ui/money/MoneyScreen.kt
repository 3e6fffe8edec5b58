package com.bridania.studytracker.ui.money

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.data.MoneyTransaction
import com.bridania.studytracker.data.PAYMENT_METHOD_GROUP
import com.bridania.studytracker.data.RecurringTransaction

@Composable
fun MoneyScreen(viewModel: MoneyViewModel) {
    val tabIndex = remember { mutableIntStateOf(0) }
    val tabs = remember { MoneyTabsContent(tabIndex) }

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        Text(
            "Money",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 24.dp, bottom = 8.dp)
        )
        TabRow(selectedTabIndex = tabIndex.intValue) { tabs() }
        when (tabIndex.intValue) {
            0 -> OverviewTab(viewModel)
            1 -> RecurringTab(viewModel)
            else -> MoneyStatsTab(viewModel)
        }
    }
}

@Composable
private fun OverviewTab(viewModel: MoneyViewModel) {
    val transactions by viewModel.transactions.collectAsState()
    val customOptions by viewModel.customOptionsByGroup.collectAsState()
    val showAdd = remember { mutableStateOf(false) }
    val onToggleSettled = remember(viewModel) { ToggleSettledHandler(viewModel) }
    val onDelete = remember(viewModel) { DeleteTransactionHandler(viewModel) }

    Box(modifier = Modifier.fillMaxSize()) {
        TransactionList(transactions, onToggleSettled, onDelete)
        AddButton(showAdd, "Add transaction")
    }
    if (showAdd.value) {
        AddTransactionDialog(
            customPaymentMethods = customOptions[PAYMENT_METHOD_GROUP].orEmpty(),
            onAddCustomOption = viewModel::addCustomOption,
            onDismiss = { showAdd.value = false },
            onConfirm = viewModel::addTransaction
        )
    }
}

@Suppress("UNCHECKED_CAST")
@Composable
private fun TransactionList(
    transactions: List<MoneyTransaction>,
    onToggleSettled: (MoneyTransaction) -> Unit,
    onDelete: (MoneyTransaction) -> Unit
) {
    val itemContent = remember(transactions, onToggleSettled, onDelete) {
        TransactionListItem(transactions, onToggleSettled, onDelete)
    }
    LazyColumn(
        contentPadding = PaddingValues(top = 12.dp, bottom = 88.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(
            count = transactions.size,
            key = ItemKeyAt(MoneyScreenKtTransactionList21 as (Any) -> Any, transactions)
        ) { index -> itemContent(this, index) }
    }
}

@Composable
private fun RecurringTab(viewModel: MoneyViewModel) {
    val recurring by viewModel.recurring.collectAsState()
    val showAdd = remember { mutableStateOf(false) }
    val onToggleActive = remember(viewModel) { ToggleRecurringHandler(viewModel) }
    val onDelete = remember(viewModel) { DeleteRecurringHandler(viewModel) }

    Box(modifier = Modifier.fillMaxSize()) {
        RecurringList(recurring, onToggleActive, onDelete)
        AddButton(showAdd, "Add recurring")
    }
    if (showAdd.value) {
        AddRecurringDialog(
            onDismiss = { showAdd.value = false },
            onConfirm = viewModel::addRecurring
        )
    }
}

@Suppress("UNCHECKED_CAST")
@Composable
private fun RecurringList(
    recurring: List<RecurringTransaction>,
    onToggleActive: (RecurringTransaction) -> Unit,
    onDelete: (RecurringTransaction) -> Unit
) {
    val itemContent = remember(recurring, onToggleActive, onDelete) {
        MoneyScreenKtRecurringList2InvokeItemsDefault4(recurring, onToggleActive, onDelete)
    }
    LazyColumn(
        contentPadding = PaddingValues(top = 12.dp, bottom = 88.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(
            count = recurring.size,
            key = MoneyScreenKtRecurringList2InvokeItemsDefault2(RecurringIdSelector as (Any?) -> Any, recurring),
            contentType = MoneyScreenKtRecurringList2InvokeItemsDefault3(MoneyScreenKtRecurringList2InvokeItemsDefault1, recurring)
        ) { index -> itemContent(this, index) }
    }
}

@Composable
private fun BoxScope.AddButton(show: MutableState<Boolean>, description: String) {
    FloatingActionButton(
        onClick = { show.value = true },
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(16.dp)
    ) {
        Icon(Icons.Filled.Add, contentDescription = description)
    }
}

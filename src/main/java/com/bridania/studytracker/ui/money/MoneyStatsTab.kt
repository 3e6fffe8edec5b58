/*
 * Shows the money statistics tab, built entirely from the one stats object collected from the view
 * model, so the whole tab recomposes whenever that flow emits. From top to bottom it shows figure
 * cards for 30-day, all-time and overall totals, then cards for open borrowed and lent entries. A
 * donut chart of 30-day expenses by category follows, and then a card with a progress bar for each
 * budget. Deleting a budget goes to the view model through a remembered handler. Adding one opens
 * a dialog while a local flag is set, and the dialog's confirm goes straight to the view model.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.ui.charts.ChartSlice
import com.bridania.studytracker.ui.charts.DonutChartWithLegend
import com.bridania.studytracker.ui.components.GlassCard
import com.bridania.studytracker.ui.theme.StudyCategoryColors

@Composable
internal fun MoneyStatsTab(viewModel: MoneyViewModel) {
    val stats by viewModel.statsUiState.collectAsState()
    // The flag is local to this composition. It is handed to ShowAddBudgetHandler for the button
    // and cleared by the dialog's dismiss.
    val showAddBudget = remember { mutableStateOf(false) }
    // Keyed on the view model, so the same handler serves every budget card until the view model
    // changes.
    val onDeleteBudget = remember(viewModel) { DeleteBudgetHandler(viewModel) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        FigureCard(
            "Last 30 days",
            listOf("Expense" to stats.monthExpense, "Income" to stats.monthIncome, "Investment" to stats.monthInvestment)
        )
        FigureCard(
            "All time",
            listOf("Expense" to stats.allTimeExpense, "Income" to stats.allTimeIncome, "Investment" to stats.allTimeInvestment)
        )
        FigureCard(
            "Overall",
            listOf(
                "Balance" to stats.balance,
                "Net worth" to stats.netWorth,
                "Owed by me" to stats.netOwedByMe,
                "Owed to me" to stats.netOwedToMe
            )
        )
        // These cards appear only when their lists are non-empty. Each entry becomes its own line,
        // so two entries with the same counterparty show as two lines.
        if (stats.openBorrowed.isNotEmpty()) {
            FigureCard("Open borrowed", stats.openBorrowed.map { it.counterparty to it.amount })
        }
        if (stats.openLent.isNotEmpty()) {
            FigureCard("Open lent", stats.openLent.map { it.counterparty to it.amount })
        }

        if (stats.expenseByCategory.isNotEmpty()) {
            Text("Expenses by category (30d)", style = MaterialTheme.typography.titleMedium)
            // Slices take the app's category palette in turn.
            val palette = StudyCategoryColors.categories
            // The color is chosen by index modulo palette size. With a palette of 5, the sixth
            // category (index 5) takes palette[0] again. The palette must not be empty, or index %
            // 0 throws ArithmeticException.
            val slices = stats.expenseByCategory.mapIndexed { index, item ->
                ChartSlice(item.category, item.amount.toFloat(), StudyCategoryColors.colorFor(palette[index % palette.size]))
            }
            // The chart is shown only when there are expense categories. Its centre label formats
            // the same 30-day expense total shown in the first card.
            GlassCard(modifier = Modifier.fillMaxWidth()) {
                DonutChartWithLegend(
                    slices = slices,
                    modifier = Modifier.padding(16.dp),
                    centerLabel = ExpenseTotalFormatter(stats.monthExpense.toFloat()),
                    valueFormatter = ExpenseSliceFormatter
                )
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Budgets", style = MaterialTheme.typography.titleMedium)
            // Remembered without keys, so the click handler is built once for the same flag state.
            TextButton(onClick = remember { ShowAddBudgetHandler(showAddBudget) }) { Text("Add budget") }
        }
        // One card per budget progress entry, in the order the stats object lists them.
        stats.budgetProgress.forEach { progress ->
            GlassCard(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(progress.budget.category, fontWeight = FontWeight.Medium)
                        // The click passes this card's budget, not one looked up at click time.
                        IconButton(
                            onClick = { onDeleteBudget(progress.budget) },
                            content = MoneyScreenIcons.deleteIcon
                        )
                    }
                    // The text shows the amount spent this month against the monthly limit, both
                    // in the shared amount format.
                    Text("${formatAmount(progress.spentThisMonth)} of ${formatAmount(progress.budget.monthlyLimit)}")
                    // The bar fraction is spent divided by limit, clamped to 0..1. Spending 150
                    // against a limit of 100 gives 1.5, which draws a full bar. Spending 40
                    // against 100 fills 0.4 of it.
                    LinearProgressIndicator(
                        progress = { (progress.spentThisMonth / progress.budget.monthlyLimit).toFloat().coerceIn(0f, 1f) },
                        modifier = Modifier.fillMaxWidth().height(8.dp)
                    )
                }
            }
        }
    }

    // Drawn after the Column, outside the scrolling content. Confirm calls the view model
    // directly; only dismiss clears the flag here.
    if (showAddBudget.value) {
        AddBudgetDialog(
            onDismiss = { showAddBudget.value = false },
            onConfirm = viewModel::addBudget
        )
    }
}

// A titled card of label and amount lines; each line is read as one unit.
@Composable
private fun FigureCard(title: String, figures: List<Pair<String, Double>>) {
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            // Merging each row's semantics makes accessibility read the label and the amount as
            // one item.
            figures.forEach { (label, amount) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics(mergeDescendants = true) {},
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(label, style = MaterialTheme.typography.bodyMedium)
                    Text(formatAmount(amount), fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

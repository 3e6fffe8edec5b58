/*
 * Bridges the money screens and four repositories. Each repository flow becomes a StateFlow that
 * keeps collecting for 5 seconds after its last subscriber leaves, and the transaction and budget
 * flows are combined into derived statistics. User actions are checked first, then written from
 * coroutines in viewModelScope. Nothing is returned to the caller; the UI sees each change when
 * the repository flows emit again and the stats are rebuilt. Transaction types are stored as enum
 * name strings, so every comparison here matches against `TransactionType.X.name`.
 */
package com.bridania.studytracker.ui.money

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridania.studytracker.data.Budget
import com.bridania.studytracker.data.BudgetRepository
import com.bridania.studytracker.data.CustomOptionRepository
import com.bridania.studytracker.data.MoneyRepository
import com.bridania.studytracker.data.MoneyTransaction
import com.bridania.studytracker.data.RecurringTransaction
import com.bridania.studytracker.data.RecurringTransactionRepository
import com.bridania.studytracker.data.TransactionType
import com.bridania.studytracker.util.TimeUtils
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MoneyViewModel(
    private val repository: MoneyRepository,
    private val customOptionRepository: CustomOptionRepository,
    private val budgetRepository: BudgetRepository,
    private val recurringTransactionRepository: RecurringTransactionRepository
) : ViewModel() {

    /**
     * Starts as an empty map, so the UI sees no options until the repository first emits.
     */
    val customOptionsByGroup: StateFlow<Map<String, List<String>>> = customOptionRepository.optionsByGroup
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    fun addCustomOption(group: String, value: String) {
        viewModelScope.launch { customOptionRepository.addOption(group, value) }
    }

    val transactions: StateFlow<List<MoneyTransaction>> = repository.getAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Rebuilt from scratch whenever either the transaction list or the budget list emits. Until
     * the first combined value arrives, it holds a default MoneyStatsUiState.
     */
    val statsUiState: StateFlow<MoneyStatsUiState> =
        combine(repository.getAll(), budgetRepository.getAll()) { transactions, budgets ->
            buildStats(transactions, budgets)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), MoneyStatsUiState())

    private fun buildStats(
        transactions: List<MoneyTransaction>,
        budgets: List<Budget>
    ): MoneyStatsUiState {
        // A set of the date keys for the last 30 days, checked against each transaction's dateKey.
        val last30Days = TimeUtils.dateKeysForLastNDays(30).toSet()

        // With onlyInWindow false the date filter is skipped and all of that type's transactions
        // are summed. An empty list gives 0.0.
        fun sumOfType(type: TransactionType, onlyInWindow: Boolean): Double =
            transactions
                .filter { it.type == type.name && (!onlyInWindow || it.dateKey in last30Days) }
                .sumOf { it.amount }

        val totalExpense30d = sumOfType(TransactionType.EXPENSE, onlyInWindow = true)
        val totalIncome30d = sumOfType(TransactionType.INCOME, onlyInWindow = true)
        val totalInvested30d = sumOfType(TransactionType.INVESTMENT, onlyInWindow = true)

        val overallExpense = sumOfType(TransactionType.EXPENSE, onlyInWindow = false)
        val overallIncome = sumOfType(TransactionType.INCOME, onlyInWindow = false)
        val overallInvested = sumOfType(TransactionType.INVESTMENT, onlyInWindow = false)

        // BORROWED and LENT entries count only while unsettled, so settling one removes it from
        // these lists and totals.
        val openBorrowed = transactions.filter { it.type == TransactionType.BORROWED.name && !it.settled }
        val openLent = transactions.filter { it.type == TransactionType.LENT.name && !it.settled }
        val totalBorrowed = openBorrowed.sumOf { it.amount }
        val totalLent = openLent.sumOf { it.amount }

        // Only income, expense and investment affect the balance; borrowed and lent do not. For
        // example, income 1000, expense 300 and invested 200 give a balance of 500. With 50 lent
        // and 100 borrowed, the net worth is 500 + 200 + 50 - 100 = 650, because investments are
        // added back.
        val balance = overallIncome - overallExpense - overallInvested
        // Net worth: balance plus investments and money lent, minus money borrowed.
        val netWorth = balance + overallInvested + totalLent - totalBorrowed

        val expensesInWindow = transactions.filter { it.type == TransactionType.EXPENSE.name && it.dateKey in last30Days }
        // This map is reused for budget progress, so spentThisMonth is the same rolling 30-day
        // expense sum rather than a calendar-month total.
        val expenseByCategory = expensesInWindow.groupBy { it.category }
        val categoryBreakdown = expenseByCategory
            .map { (category, list) -> CategoryAmount(category, list.sumOf { it.amount }) }
            .sortedByDescending { it.amount }

        // A budget whose category has no expenses in the window gets 0.0. Matching is by exact
        // category string.
        val budgetProgress = budgets.map { budget ->
            BudgetProgress(
                budget = budget,
                spentThisMonth = expenseByCategory[budget.category]?.sumOf { it.amount } ?: 0.0
            )
        }

        return MoneyStatsUiState(
            monthExpense = totalExpense30d,
            monthIncome = totalIncome30d,
            monthInvestment = totalInvested30d,
            allTimeExpense = overallExpense,
            allTimeIncome = overallIncome,
            allTimeInvestment = overallInvested,
            balance = balance,
            netWorth = netWorth,
            netOwedByMe = totalBorrowed,
            netOwedToMe = totalLent,
            expenseByCategory = categoryBreakdown,
            openBorrowed = openBorrowed,
            openLent = openLent,
            budgetProgress = budgetProgress
        )
    }

    fun addTransaction(
        amount: Double,
        type: TransactionType,
        category: String,
        subCategory: String,
        paymentMethod: String,
        counterparty: String,
        notes: String,
        dateMillis: Long
    ) {
        // A zero or negative amount is dropped silently, with no error reported to the caller.
        if (amount <= 0.0) return
        viewModelScope.launch {
            // The dateKey is derived from dateMillis, so it falls in the window by the same key
            // that buildStats checks. BORROWED and LENT entries start unsettled so they appear
            // among the open debts; every other type is settled from creation.
            repository.addTransaction(
                MoneyTransaction(
                    amount = amount,
                    type = type.name,
                    category = category,
                    subCategory = subCategory,
                    paymentMethod = paymentMethod,
                    counterparty = counterparty,
                    notes = notes,
                    dateMillis = dateMillis,
                    dateKey = TimeUtils.dateKeyFor(dateMillis),
                    settled = type != TransactionType.BORROWED && type != TransactionType.LENT
                )
            )
        }
    }

    /**
     * Writes a copy with the flag flipped. The stats then move the entry into or out of the open
     * borrowed and lent lists once the repository re-emits.
     */
    fun toggleSettled(transaction: MoneyTransaction) {
        viewModelScope.launch {
            repository.updateTransaction(transaction.copy(settled = !transaction.settled))
        }
    }

    fun deleteTransaction(transaction: MoneyTransaction) {
        viewModelScope.launch { repository.deleteTransaction(transaction) }
    }

    fun addBudget(category: String, monthlyLimit: Double) {
        // Budgets with a zero or negative limit are ignored.
        if (monthlyLimit <= 0.0) return
        viewModelScope.launch {
            budgetRepository.addBudget(Budget(category = category, monthlyLimit = monthlyLimit))
        }
    }

    fun deleteBudget(budget: Budget) {
        viewModelScope.launch { budgetRepository.deleteBudget(budget) }
    }

    /**
     * Starts empty until the repository first emits.
     */
    val recurring: StateFlow<List<RecurringTransaction>> = recurringTransactionRepository.getAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun addRecurring(
        amount: Double,
        type: TransactionType,
        category: String,
        subCategory: String,
        paymentMethod: String,
        counterparty: String,
        notes: String,
        dayOfMonth: Int
    ) {
        // Limiting dayOfMonth to 1..28 means the chosen day exists in every month. A zero or
        // negative amount, or a day outside that range, is dropped silently.
        if (amount <= 0.0 || dayOfMonth !in 1..28) return
        viewModelScope.launch {
            recurringTransactionRepository.addRecurring(
                RecurringTransaction(
                    amount = amount,
                    type = type.name,
                    category = category,
                    subCategory = subCategory,
                    paymentMethod = paymentMethod,
                    counterparty = counterparty,
                    notes = notes,
                    dayOfMonth = dayOfMonth
                )
            )
        }
    }

    fun toggleRecurringActive(recurring: RecurringTransaction) {
        viewModelScope.launch {
            // Stores a copy with isActive inverted; the recurring flow then re-emits the updated
            // item.
            recurringTransactionRepository.updateRecurring(recurring.copy(isActive = !recurring.isActive))
        }
    }

    fun deleteRecurring(recurring: RecurringTransaction) {
        viewModelScope.launch { recurringTransactionRepository.deleteRecurring(recurring) }
    }
}

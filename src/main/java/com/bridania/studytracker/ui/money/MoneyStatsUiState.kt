/*
 * Gathers monthly and all-time totals, owed amounts, balance, net worth and the category,
 * borrowed, lent and budget lists into one immutable state value.
 */
package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.MoneyTransaction

/**
 * Every field defaults to zero or an empty list, so MoneyStatsUiState() with no arguments is
 * already a complete empty state.
 */
data class MoneyStatsUiState(
    val monthExpense: Double = 0.0,
    val monthIncome: Double = 0.0,
    val monthInvestment: Double = 0.0,
    val allTimeExpense: Double = 0.0,
    val allTimeIncome: Double = 0.0,
    val allTimeInvestment: Double = 0.0,
    val netOwedByMe: Double = 0.0,
    val netOwedToMe: Double = 0.0,
    val balance: Double = 0.0,
    val netWorth: Double = 0.0,
    val expenseByCategory: List<CategoryAmount> = emptyList(),
    val openBorrowed: List<MoneyTransaction> = emptyList(),
    val openLent: List<MoneyTransaction> = emptyList(),
    val budgetProgress: List<BudgetProgress> = emptyList(),
)

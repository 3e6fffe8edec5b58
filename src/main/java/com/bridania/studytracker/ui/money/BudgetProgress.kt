/*
 * Pairs a budget with the amount spent this month in one immutable value.
 */
package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.Budget

data class BudgetProgress(val budget: Budget, val spentThisMonth: Double)

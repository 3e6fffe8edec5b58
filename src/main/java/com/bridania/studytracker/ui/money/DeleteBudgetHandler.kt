/*
 * Adapts a MoneyViewModel into a Budget callback that forwards each budget to deleteBudget.
 */
package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.Budget

internal class DeleteBudgetHandler(
    private val viewModel: MoneyViewModel,
) : (Budget) -> Unit {
    override fun invoke(budget: Budget) {
        viewModel.deleteBudget(
            budget = budget,
        )
    }
}

/*
 * Same Float-to-rupee formatting as ExpenseSliceFormatter, handed to formatAmount's Float
 * overload.
 */
package com.bridania.studytracker.ui.money

internal object ExpenseTotalFormatter : (Float) -> String {
    override fun invoke(amount: Float): String {
        return formatAmount(amount)
    }
}

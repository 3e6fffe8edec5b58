package com.bridania.studytracker.ui.money

import java.util.Comparator

// Orders category amounts from largest to smallest.
class CategoryAmountDescending : Comparator<CategoryAmount> {

    override fun compare(a: CategoryAmount, b: CategoryAmount): Int = compareValues(b.amount, a.amount)
}

package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.TransactionType

// The name a transaction type is shown with.
internal fun labelFor(type: TransactionType): String = when (type) {
    TransactionType.EXPENSE -> "Expense"
    TransactionType.INCOME -> "Income"
    TransactionType.INVESTMENT -> "Investment"
    TransactionType.BORROWED -> "Borrowed"
    TransactionType.LENT -> "Lent"
}

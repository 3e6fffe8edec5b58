/*
 * Supplies fixed category name lists per transaction type, and forType maps each TransactionType
 * to its list.
 */
package com.bridania.studytracker.data

/** Fixed expense, income and investment categories used by the in-app Money Manager. */
object MoneyCategories {
    val EXPENSE = listOf(
        "Food & Dining", "Groceries", "Rent/PG", "Transport", "Mobile & Internet",
        "Electricity & Water", "OTT & Subscriptions", "Shopping", "Health & Medical",
        "Education/Fees", "EMI/Loan", "Insurance Premium", "Festivals & Gifts",
        "Travel", "Household", "Other"
    )
    val INCOME = listOf(
        "Salary", "Stipend/Fellowship", "Freelance/Consulting", "Family Support",
        "Interest/Dividend", "Gift", "Other"
    )
    val INVESTMENT = listOf(
        "Mutual Fund (SIP)", "Stocks", "FD/RD", "PPF", "EPF/NPS",
        "Gold", "Real Estate", "Crypto", "Other"
    )

    /**
     * The when has no else branch, so a new TransactionType value will not compile until it is
     * mapped here.
     */
    fun forType(type: TransactionType): List<String> = when (type) {
        TransactionType.EXPENSE -> EXPENSE
        TransactionType.INCOME -> INCOME
        TransactionType.INVESTMENT -> INVESTMENT
        // Borrowed and lent entries have no categories, so callers get an empty list rather than
        // null.
        TransactionType.BORROWED, TransactionType.LENT -> emptyList()
    }
}

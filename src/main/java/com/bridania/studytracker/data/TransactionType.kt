/*
 * Kinds of money movement a record can be classified as.
 */
package com.bridania.studytracker.data

enum class TransactionType { EXPENSE, INCOME, INVESTMENT, BORROWED, LENT }

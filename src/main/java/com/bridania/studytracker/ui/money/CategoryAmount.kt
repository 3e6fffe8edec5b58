/*
 * Holds a category name with one amount as an immutable value.
 */
package com.bridania.studytracker.ui.money

data class CategoryAmount(val category: String, val amount: Double)

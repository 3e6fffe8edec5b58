package com.bridania.studytracker.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A money entry booked once a month on dayOfMonth. lastGeneratedMonthKey ("yyyy-MM") is the
 * last month it was booked for.
 */
@Entity(tableName = "recurring_transactions")
data class RecurringTransaction(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val amount: Double,
    val type: String,
    val category: String = "",
    val subCategory: String = "",
    val paymentMethod: String = "",
    val counterparty: String = "",
    val notes: String = "",
    val dayOfMonth: Int,
    val isActive: Boolean = true,
    val lastGeneratedMonthKey: String = ""
)

package com.bridania.studytracker.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Sentinel group name for payment methods. */
const val PAYMENT_METHOD_GROUP = "__payment_method__"

/** A single money entry. type is a TransactionType name. */
@Entity(tableName = "money_transactions")
data class MoneyTransaction(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val amount: Double,
    val type: String,
    val category: String = "",
    val subCategory: String = "",    // optional refinement
    val paymentMethod: String = "",
    val counterparty: String = "",
    val notes: String = "",
    val dateMillis: Long,
    val dateKey: String,
    val settled: Boolean = true,
    val createdAtMillis: Long = System.currentTimeMillis()
)

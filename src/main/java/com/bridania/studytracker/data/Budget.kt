package com.bridania.studytracker.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A monthly spending limit for one expense category. */
@Entity(tableName = "budgets")
data class Budget(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val category: String,
    val monthlyLimit: Double
)

package com.bridania.studytracker.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface BudgetDao {
    @Query("SELECT * FROM budgets ORDER BY category COLLATE NOCASE")
    fun getAll(): Flow<List<Budget>>

    @Insert
    suspend fun insert(budget: Budget): Long

    @Delete
    suspend fun delete(budget: Budget)
}

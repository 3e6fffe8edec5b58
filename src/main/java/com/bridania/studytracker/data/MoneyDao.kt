/*
 * Room data-access interface for the money_transactions table: one newest-first live query plus
 * insert, update and delete, whose code Room generates.
 */
package com.bridania.studytracker.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface MoneyDao {
    /**
     * The Flow emits a fresh list whenever the table changes.
     */
    @Query("SELECT * FROM money_transactions ORDER BY dateMillis DESC")
    fun getAll(): Flow<List<MoneyTransaction>>

    @Insert
    suspend fun insert(transaction: MoneyTransaction): Long

    @Update
    suspend fun update(transaction: MoneyTransaction)

    @Delete
    suspend fun delete(transaction: MoneyTransaction)
}

/*
 * Room access to custom_options: live listing, ignored duplicate inserts and a match count used
 * before inserting.
 */
package com.bridania.studytracker.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CustomOptionDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(option: CustomOption): Long

    @Query("SELECT * FROM custom_options ORDER BY groupName, value COLLATE NOCASE")
    fun getAll(): Flow<List<CustomOption>>

    /**
     * COLLATE NOCASE binds to the value comparison only, so "Math" matches "math" while groupName
     * must match exactly.
     */
    @Query("SELECT COUNT(*) FROM custom_options WHERE groupName = :group AND value = :value COLLATE NOCASE")
    suspend fun countMatching(group: String, value: String): Int
}

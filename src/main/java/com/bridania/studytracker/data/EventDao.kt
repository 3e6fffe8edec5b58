/*
 * Room access to the events table, with a live list of upcoming events ordered by start time.
 */
package com.bridania.studytracker.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface EventDao {
    @Insert
    suspend fun insert(event: EventItem): Long

    @Update
    suspend fun update(event: EventItem)

    @Delete
    suspend fun delete(event: EventItem)

    /**
     * nowMillis is fixed when the Flow is created, so later re-emissions still use that original
     * cutoff.
     */
    @Query("SELECT * FROM events WHERE startMillis >= :nowMillis ORDER BY startMillis ASC")
    fun getAll(nowMillis: Long): Flow<List<EventItem>>
}

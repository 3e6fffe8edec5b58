/*
 * Gives Room access to the tasks table, and the Flow from getAll emits again whenever the table
 * changes.
 */
package com.bridania.studytracker.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface TaskDao {
    /**
     * Open tasks come before done ones. Within each group, dated tasks come before undated ones,
     * earliest due date first, and any remaining ties go to the newest created task.
     */
    @Query("SELECT * FROM tasks ORDER BY isDone ASC, "
        + "CASE WHEN dueDateMillis IS NULL THEN 1 ELSE 0 END ASC, "
        + "dueDateMillis ASC, createdAtMillis DESC")
    fun getAll(): Flow<List<TaskItem>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(task: TaskItem): Long

    @Update
    suspend fun update(task: TaskItem)

    @Delete
    suspend fun delete(task: TaskItem)
}

/*
 * A Room entity for one to-do in the tasks table. createdAtMillis defaults to the moment the
 * object is built, and TaskDao's sort uses it to break ties.
 */
package com.bridania.studytracker.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tasks")
data class TaskItem(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val notes: String = "",
    val dueDateMillis: Long? = null,
    val isDone: Boolean = false,
    val reminderMillis: Long? = null,
    val createdAtMillis: Long = System.currentTimeMillis(),
    val projectId: Long? = null // null when not part of a project
)

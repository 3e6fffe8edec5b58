/*
 * Room row for a scheduled event; only title and startMillis are required, and the optional end,
 * reminder and project fields default to null.
 */
package com.bridania.studytracker.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "events")
data class EventItem(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val notes: String = "",
    val startMillis: Long,
    val endMillis: Long? = null,
    val reminderMillis: Long? = null,
    val createdAtMillis: Long = System.currentTimeMillis(),
    val projectId: Long? = null
)

/*
 * A Room entity for one recorded study session. dateKey groups sessions by day for the DAO's date
 * queries, and durationMillis is stored rather than computed from the start and end times.
 */
package com.bridania.studytracker.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "study_sessions")
data class StudySession(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val subject: String,
    val startTimeMillis: Long,
    val endTimeMillis: Long,
    val durationMillis: Long,
    val dateKey: String,
    val notes: String = "",
    val category: String = "Other",
    val projectId: Long? = null // null when not tied to a project
)

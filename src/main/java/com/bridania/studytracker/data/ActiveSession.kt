package com.bridania.studytracker.data

/** The running (or paused) timer as kept in DataStore, so it survives an app restart. */
data class ActiveSession(
    val subject: String,
    val startTimeMillis: Long,
    val accumulatedMillis: Long,
    val isPaused: Boolean,
    val segmentStartTimeMillis: Long,
    val category: String,
    val projectId: Long?,
    val notes: String
)

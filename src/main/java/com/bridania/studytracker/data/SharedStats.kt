/*
 * Study-minute totals for four periods plus an update time in milliseconds; all default to zero.
 */
package com.bridania.studytracker.data

data class SharedStats(
    val todayMinutes: Long = 0L,
    val weekMinutes: Long = 0L,
    val monthMinutes: Long = 0L,
    val allTimeMinutes: Long = 0L,
    val updatedAtMillis: Long = 0L
)

/*
 * Pairs a date key with the summed total for that day.
 */
package com.bridania.studytracker.data

data class DailyTotal(val dateKey: String, val total: Long)

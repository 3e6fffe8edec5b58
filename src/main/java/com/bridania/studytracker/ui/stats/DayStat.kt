/*
 * Pairs a date key string with the total milliseconds recorded for it.
 */
package com.bridania.studytracker.ui.stats

data class DayStat(val dateKey: String, val totalMillis: Long)

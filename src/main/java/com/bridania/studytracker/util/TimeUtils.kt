package com.bridania.studytracker.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Small helpers for turning timestamps into day keys and readable strings. */
object TimeUtils {

    /**
     * Locale.US keeps month and day names in English whatever the device locale. Dates use the
     * device time zone.
     */
    private val dateKeyFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val displayDateFormat = SimpleDateFormat("EEE, d MMM yyyy", Locale.US)
    private val shortDateFormat = SimpleDateFormat("d MMM yyyy", Locale.US)
    private val timeFormat = SimpleDateFormat("h:mm a", Locale.US)

    fun dateKeyFor(millis: Long): String = dateKeyFormat.format(Date(millis))

    fun todayKey(): String = dateKeyFor(System.currentTimeMillis())

    /** Last `n` day keys, newest first, starting with today. */
    fun dateKeysForLastNDays(n: Int): List<String> {
        val now = System.currentTimeMillis()
        // A value of zero or less returns an empty list. Calendar steps whole days, so a 23- or
        // 25-hour day (daylight saving) is neither skipped nor listed twice.
        return (0 until n).map { offset ->
            dateKeyFor(Calendar.getInstance().apply { timeInMillis = now; add(Calendar.DAY_OF_MONTH, -offset) }.timeInMillis)
        }
    }

    fun displayDate(dateKey: String): String {
        return try {
            // A key that fails to parse is returned unchanged, whether the failure comes as null
            // or as an exception.
            val date = dateKeyFormat.parse(dateKey) ?: return dateKey
            displayDateFormat.format(date)
        } catch (e: Exception) {
            dateKey
        }
    }

    fun displayTime(millis: Long): String = timeFormat.format(Date(millis))

    fun displayDateShort(millis: Long): String = shortDateFormat.format(Date(millis))

    /** Whole days from today to the given deadline (negative if overdue). */
    fun daysUntil(deadlineMillis: Long): Long {
        // Both sides are cut to local midnight, so only calendar days count. 23:00 today to 00:30
        // tomorrow is 1. Rounding keeps a daylight saving hour between them from costing a day.
        val today = dateKeyFormat.parse(todayKey())?.time ?: System.currentTimeMillis()
        val deadline = dateKeyFormat.parse(dateKeyFor(deadlineMillis))?.time ?: deadlineMillis
        return Math.round((deadline - today).toDouble() / TimeUnit.DAYS.toMillis(1))
    }

    /**
     * Returns a timestamp on the same day as [dateMillis], but at the given
     * hour and minute (24-hour clock).
     */
    fun atHourOfDay(dateMillis: Long, hour: Int, minute: Int = 0): Long {
        // Calendar is lenient, so out-of-range values roll over. Hour 25 becomes 1:00 on the next
        // day.
        val cal = Calendar.getInstance().apply {
            timeInMillis = dateMillis
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return cal.timeInMillis
    }

    fun displayDateTime(millis: Long): String =
        "${displayDateShort(millis)}, ${displayTime(millis)}"

    fun isToday(millis: Long): Boolean = dateKeyFor(millis) == todayKey()

    /** Formats a duration in milliseconds as e.g. "1:05:42" or "0:45". */
    fun formatDuration(millis: Long): String {
        // 3,762,000 ms gives 3,762 s, which is 1 h, 2 min and 42 s, shown as "1:02:42".
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }

    /** Formats a duration in milliseconds as e.g. "1h 30m" or "45m". */
    fun formatDurationShort(millis: Long): String {
        // 5,400,000 ms is 90 minutes, shown as "1h 30m". Anything under a minute is shown as "0m".
        val totalMinutes = millis / 60000
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        return when {
            hours > 0 && minutes > 0 -> "${hours}h ${minutes}m"
            hours > 0 -> "${hours}h"
            else -> "${minutes}m"
        }
    }
}

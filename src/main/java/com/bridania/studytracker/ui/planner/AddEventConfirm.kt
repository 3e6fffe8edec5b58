/*
 * Turns the add-event dialog's text fields into times and hands them to the callback. The start
 * hour and minute are parsed as integers, clamped to clock range, and default to 0 when they do
 * not parse. The end time is absent when both end fields are blank. Otherwise each end part falls
 * back to the matching start part. Every time uses the chosen date, the reminder equals the start
 * when enabled, and the title and notes are trimmed.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState
import com.bridania.studytracker.util.TimeUtils

internal class AddEventConfirm(
    private val onConfirm: (String, String, Long, Long?, Long?, Long?) -> Unit,
    private val startHour: MutableState<String>,
    private val startMinute: MutableState<String>,
    private val dateMillis: MutableState<Long>,
    private val endHour: MutableState<String>,
    private val endMinute: MutableState<String>,
    private val reminderEnabled: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val notes: MutableState<String>,
    private val projectId: MutableState<Long?>
) : () -> Unit {
    override fun invoke() {
        // "25" becomes 23, "-3" becomes 0, and "ab" or a blank field becomes 0.
        val sh = startHour.value.toIntOrNull()?.coerceIn(0, 23) ?: 0
        val sm = startMinute.value.toIntOrNull()?.coerceIn(0, 59) ?: 0
        val start = TimeUtils.atHourOfDay(dateMillis.value, sh, sm)
        // No end time when both end fields are blank; a missing part falls back to the start time.
        val eh = if (endHour.value.isBlank() && endMinute.value.isBlank()) {
            null
        } else {
            // With a start of 9:30, an end hour of "15" and a blank end minute give 15:30.
            val endH = endHour.value.toIntOrNull()?.coerceIn(0, 23) ?: sh
            val endM = endMinute.value.toIntOrNull()?.coerceIn(0, 59) ?: sm
            TimeUtils.atHourOfDay(dateMillis.value, endH, endM)
        }
        // The reminder fires at the event start, not at any earlier offset.
        val reminder = if (reminderEnabled.value) start else null
        onConfirm(
            title.value.trim(),
            notes.value.trim(),
            start,
            eh,
            reminder,
            projectId.value
        )
    }
}

/*
 * Builds the values for onConfirm from the add-task dialog's state holders, reading them only when
 * Add is pressed.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState
import com.bridania.studytracker.util.TimeUtils

internal class AddTaskConfirm(
    private val onConfirm: (String, String, Long?, Long?, Long?) -> Unit,
    private val reminderEnabled: MutableState<Boolean>,
    private val dueDateMillis: MutableState<Long?>,
    private val reminderHour: MutableState<String>,
    private val reminderMinute: MutableState<String>,
    private val title: MutableState<String>,
    private val notes: MutableState<String>,
    private val projectId: MutableState<Long?>
) : () -> Unit {
    override fun invoke() {
        // A reminder is made only when the switch is on and a due date exists; with no due date
        // the result is null even if the switch is on.
        val resolvedReminderTime = if (reminderEnabled.value && dueDateMillis.value != null) {
            // Empty or non-numeric input falls back to 9:00, then values are clamped, so "25"
            // becomes 23 and "75" minutes becomes 59.
            val hour = (reminderHour.value.toIntOrNull() ?: 9).coerceIn(0, 23)
            val minute = (reminderMinute.value.toIntOrNull() ?: 0).coerceIn(0, 59)
            TimeUtils.atHourOfDay(dueDateMillis.value!!, hour, minute)
        } else {
            null
        }
        // Title and notes are trimmed; the due date is passed unchanged, null included.
        onConfirm(
            title.value.trim(),
            notes.value.trim(),
            dueDateMillis.value,
            resolvedReminderTime,
            projectId.value
        )
    }
}

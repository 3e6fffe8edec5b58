/*
 * Renders the deadline text from caller-held state, so the label recomposes whenever the deadline
 * changes.
 */
package com.bridania.studytracker.ui.projects

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bridania.studytracker.util.TimeUtils

/**
 * Deadline label for optional project deadline selection.
 */
internal class DeadlineLabel(
    private val deadlineMillis: MutableState<Long?>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Null shows the optional-deadline prompt. Any non-null millisecond value is formatted by
        // TimeUtils.displayDateShort after the "Deadline: " prefix.
        Text(
            text = if (deadlineMillis.value != null) {
                "Deadline: ${TimeUtils.displayDateShort(deadlineMillis.value!!)}"
            } else {
                "Set deadline (optional)"
            }
        )
    }
}

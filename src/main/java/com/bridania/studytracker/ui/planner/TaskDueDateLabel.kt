/*
 * Draws the task dialog's due date button text. It reads dueDateMillis on each composition, so it
 * follows the picker.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bridania.studytracker.util.TimeUtils

internal class TaskDueDateLabel(private val dueDateMillis: MutableState<Long?>) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        val dueDate = dueDateMillis.value
        // With no due date the button shows a prompt instead of a date.
        if (dueDate != null) {
            Text(
                "Due: ${TimeUtils.displayDateShort(dueDate)}"
            )
        } else {
            Text("Set due date (optional)")
        }
    }
}

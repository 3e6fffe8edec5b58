/*
 * Draws the event dialog's date button text. It reads dateMillis on each composition, so the label
 * follows picker changes.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bridania.studytracker.util.TimeUtils

internal class EventDateLabel(private val dateMillis: MutableState<Long>) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // TimeUtils does the formatting; the scope parameter is only the button row's receiver.
        Text("Date: ${TimeUtils.displayDateShort(dateMillis.value)}")
    }
}

/*
 * Lays out an hour field and a minute field in one row, each showing the given string and passing
 * every edit to its callback unchanged. Any filtering, such as the two-digit limit of the reminder
 * handlers, happens in those callbacks.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.ui.components.AppTextField

/** An hour field and a minute field side by side, labelled "[label] hour" and "[label] min". */
@Composable
internal fun TimeFields(
    label: String,
    hour: String,
    onHourChange: (String) -> Unit,
    minute: String,
    onMinuteChange: (String) -> Unit
) {
    // Equal weights give the two fields the same width, with 8 dp between them.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        AppTextField(hour, onHourChange, label = { Text("$label hour") }, modifier = Modifier.weight(1f))
        AppTextField(minute, onMinuteChange, label = { Text("$label min") }, modifier = Modifier.weight(1f))
    }
}

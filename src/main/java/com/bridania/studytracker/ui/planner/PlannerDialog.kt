/*
 * Puts the caller's fields inside an AlertDialog. Cancel and outside taps run onDismiss. Add runs
 * only onAdd and does not close the dialog itself, so closing after Add depends on the caller;
 * PlannerScreen does it by clearing its flag in onConfirm.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The frame of the planner's add dialogs: a scrolling column of fields, Add and Cancel. */
@Composable
internal fun PlannerDialog(
    title: String,
    onDismiss: () -> Unit,
    onAdd: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // The title and buttons are fixed around the field column, so only the column scrolls.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onAdd) { Text("Add") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(title) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = content
            )
        }
    )
}

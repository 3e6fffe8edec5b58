/*
 * Frames the add-budget, add-recurring and add-transaction dialogs in one AlertDialog. The
 * caller's fields sit in a vertically scrolling column with 12 dp gaps. Save runs onSave and then
 * onDismiss, while Cancel or dismissing runs onDismiss alone.
 */
package com.bridania.studytracker.ui.money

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

/**
 * The frame of the money dialogs: a scrolling column of fields; Save runs onSave and closes,
 * Cancel only closes.
 */
@Composable
internal fun MoneyDialog(
    title: String,
    onDismiss: () -> Unit,
    onSave: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Save calls onSave before onDismiss, so the values are passed on before the caller closes the
    // dialog. The button is always enabled, so it can fire while the fields are still empty.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = content
            )
        },
        confirmButton = {
            TextButton(onClick = {
                onSave()
                onDismiss()
            }) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

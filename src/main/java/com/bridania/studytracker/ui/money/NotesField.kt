/*
 * Shows an unlabeled notes text field backed by the caller's notesState.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun NotesField(notesState: MutableState<String>) {
    // Every edit is stored unfiltered, empty text included.
    OutlinedTextField(
        value = notesState.value,
        onValueChange = { notesState.value = it },
    )
}

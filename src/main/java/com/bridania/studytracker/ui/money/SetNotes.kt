/*
 * Writes the notes text field's input unchanged into the shared notes state.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState

internal class SetNotes(
    private val notes: MutableState<String>
) : (String) -> Unit {

    override fun invoke(value: String) {

        notes.value = value
    }
}

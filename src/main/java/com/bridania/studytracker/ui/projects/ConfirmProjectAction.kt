package com.bridania.studytracker.ui.projects

import androidx.compose.runtime.MutableState

/**
 * Confirms project creation with the trimmed name and the chosen deadline.
 */
internal class ConfirmProjectAction(
    private val onConfirm: (String, Long?) -> Unit,
    private val name: MutableState<String>,
    private val deadlineMillis: MutableState<Long?>
) : () -> Unit {
    /**
     * Only the passed copy is trimmed; the name state keeps the text as typed.
     */
    override fun invoke() {
        onConfirm(name.value.trim(), deadlineMillis.value)
    }
}

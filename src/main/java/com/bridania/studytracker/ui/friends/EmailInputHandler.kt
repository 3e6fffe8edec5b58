package com.bridania.studytracker.ui.friends

import androidx.compose.runtime.MutableState

internal class EmailInputHandler(
    private val email: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        email.value = value
    }
}

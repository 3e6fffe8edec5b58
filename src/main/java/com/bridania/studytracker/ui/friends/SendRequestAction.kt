package com.bridania.studytracker.ui.friends

import androidx.compose.runtime.MutableState

internal class SendRequestAction(
    private val viewModel: FriendsViewModel,
    private val email: MutableState<String>,
    private val message: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        viewModel.sendRequest(email.value, SendRequestResultHandler(message, email))
    }
}

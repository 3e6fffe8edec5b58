package com.bridania.studytracker.ui.friends

import androidx.compose.runtime.MutableState
import com.bridania.studytracker.data.SendRequestResult

internal class SendRequestResultHandler(
    private val message: MutableState<String?>,
    private val email: MutableState<String>,
) : (SendRequestResult) -> Unit {
    override fun invoke(result: SendRequestResult) {
        message.value = when (result) {
            SendRequestResult.Sent -> "Request sent."
            SendRequestResult.UserNotFound -> "No account found with that email."
            SendRequestResult.AlreadyFriends -> "You're already connected with them."
            SendRequestResult.RequestAlreadySent -> "You've already sent them a request."
            SendRequestResult.CannotAddSelf -> "That's your own email."
            is SendRequestResult.Failure -> "Failed: ${result.message}"
        }
        // Clear the input once the request went through
        if (result == SendRequestResult.Sent) email.value = ""
    }
}

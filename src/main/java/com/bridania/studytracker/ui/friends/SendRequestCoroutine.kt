package com.bridania.studytracker.ui.friends

import com.bridania.studytracker.data.AuthUser
import com.bridania.studytracker.data.SendRequestResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

internal class SendRequestCoroutine(
    private val currentUser: Flow<AuthUser?>,
    private val onResult: (SendRequestResult) -> Unit,
    private val viewModel: FriendsViewModel,
    private val uid: String,
    private val targetEmail: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userEmail = currentUser.first()?.email ?: ""
        onResult(viewModel.friendRepository.sendRequest(uid, userEmail, targetEmail.trim()))
    }
}

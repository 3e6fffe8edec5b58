package com.bridania.studytracker.ui.friends

import com.bridania.studytracker.data.AuthUser
import com.bridania.studytracker.data.Friend

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Emits the friends of the signed-in user, or an empty list when signed out.
class FriendsOfUser(
    private val viewModel: FriendsViewModel
) : suspend (FlowCollector<List<Friend>>, AuthUser?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<Friend>>, user: AuthUser?) {
        val flow = if (user != null) {
            viewModel.friendRepository.getFriends(user.uid)
        } else {
            flowOf(emptyList())
        }
        collector.emitAll(flow)
    }
}

package com.bridania.studytracker.ui.friends

import com.bridania.studytracker.data.AuthUser
import com.bridania.studytracker.data.FriendRequest

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Emits the incoming requests of the signed-in user, or an empty list when signed out.
class IncomingRequestsOfUser(
    private val viewModel: FriendsViewModel
) : suspend (FlowCollector<List<FriendRequest>>, AuthUser?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<FriendRequest>>, user: AuthUser?) {
        val flow = if (user != null) {
            viewModel.friendRepository.getIncomingRequests(user.uid)
        } else {
            flowOf(emptyList())
        }
        collector.emitAll(flow)
    }
}

package com.bridania.studytracker.ui.friends

import com.bridania.studytracker.data.Friend
import com.bridania.studytracker.data.SharedStats

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Pairs every friend with their shared stats and emits the combined list.
class StatsOfFriends(
    private val viewModel: FriendsViewModel
) : suspend (FlowCollector<List<FriendWithStats>>, List<Friend>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<FriendWithStats>>, friends: List<Friend>) {
        val flow = if (friends.isEmpty()) {
            flowOf(emptyList())
        }
        else {
            val flows: List<Flow<Pair<Friend, SharedStats?>>> = friends.map { friend ->
                FriendStatsFlow(viewModel.friendRepository.getFriendStats(friend.uid), friend)
            }
            FriendsWithStatsFlow(flows.toTypedArray())
        }
        collector.emitAll(flow)
    }
}

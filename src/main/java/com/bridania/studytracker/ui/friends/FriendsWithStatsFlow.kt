package com.bridania.studytracker.ui.friends

import com.bridania.studytracker.data.Friend
import com.bridania.studytracker.data.SharedStats
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/** Combines each friend's (friend, stats) flow into one list of [FriendWithStats]. */
class FriendsWithStatsFlow(
    private val flowArray: Array<Flow<Pair<Friend, SharedStats?>>>
) : Flow<List<FriendWithStats>> {
    override suspend fun collect(collector: FlowCollector<List<FriendWithStats>>) {
        combine(*flowArray) { pairs ->
            pairs.map { (friend, stats) -> FriendWithStats(friend, stats) }
        }.collect(collector)
    }
}

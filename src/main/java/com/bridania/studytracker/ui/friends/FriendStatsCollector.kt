/*
 * Adapts a downstream collector of friend-and-stats pairs so it can collect a plain stats stream
 * for one fixed friend.
 */
package com.bridania.studytracker.ui.friends

import com.bridania.studytracker.data.Friend
import com.bridania.studytracker.data.SharedStats

import kotlinx.coroutines.flow.FlowCollector

internal class FriendStatsCollector(
    private val collector: FlowCollector<Pair<Friend, SharedStats?>>,
    private val friend: Friend
) : FlowCollector<SharedStats?> {
    override suspend fun emit(value: SharedStats?) {
        // Null stats are forwarded too, paired with the same friend.
        collector.emit(Pair(friend, value))
    }
}

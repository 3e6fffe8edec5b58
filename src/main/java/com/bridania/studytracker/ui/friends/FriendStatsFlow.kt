/*
 * Turns one friend's stats stream into a stream of friend-and-stats pairs by collecting the source
 * through a FriendStatsCollector.
 */
package com.bridania.studytracker.ui.friends

import com.bridania.studytracker.data.Friend
import com.bridania.studytracker.data.SharedStats

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FriendStatsFlow(
    private val source: Flow<SharedStats?>,
    private val friend: Friend
) : Flow<Pair<Friend, SharedStats?>> {
    override suspend fun collect(collector: FlowCollector<Pair<Friend, SharedStats?>>) {
        // The source is read only when collect is called, and each call starts its own collection
        // of it.
        source.collect(FriendStatsCollector(collector, friend))
    }
}

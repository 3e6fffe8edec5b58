/*
 * Exposes the current user's incoming requests, and friends paired with their stats, as
 * StateFlows, and runs the friend actions. All three flows are built the same way: a change of
 * signed-in user restarts the inner collection. friendsWithStats hangs off the private friends
 * flow, so it only recomputes when that list changes. Each action reads the uid at call time; only
 * sendRequest reports a missing sign-in.
 */
package com.bridania.studytracker.ui.friends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridania.studytracker.data.AuthRepository
import com.bridania.studytracker.data.Friend
import com.bridania.studytracker.data.FriendRepository
import com.bridania.studytracker.data.FriendRequest
import com.bridania.studytracker.data.SendRequestResult
import com.bridania.studytracker.data.SessionRepository
import com.bridania.studytracker.data.SharedStats
import com.bridania.studytracker.util.TimeUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * Drives the Friends screen. Reads incoming requests + friends + each friend's stats reactively
 * and exposes them ready for the UI. Actions (send/accept/decline/remove) are
 * one-shot suspend calls; send reports its outcome via a callback so the UI can show a message.
 */
class FriendsViewModel(
    private val authRepository: AuthRepository,
    internal val friendRepository: FriendRepository,
    private val sessionRepository: SessionRepository,
) : ViewModel() {

    /**
     * A getter, not a stored value, so it asks the repository again on every access and follows
     * sign-in changes.
     */
    private val myUid get() = authRepository.currentUid()

    /**
     * transformLatest cancels the previous user's collection when currentUser emits again. stateIn
     * keeps upstream alive 5 s after the last collector leaves and shows emptyList until the first
     * emission.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val incomingRequests: StateFlow<List<FriendRequest>> = authRepository.currentUser
        .transformLatest(IncomingRequestsOfUser(this))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Private; its only consumer is friendsWithStats, which derives from it.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val friends: StateFlow<List<Friend>> = authRepository.currentUser
        .transformLatest(FriendsOfUser(this))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Each friend paired with their shared stats, re-emitted whenever the friends list changes. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val friendsWithStats: StateFlow<List<FriendWithStats>> = friends
        .transformLatest(StatsOfFriends(this))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * A missing uid is reported synchronously through onResult, while the real send runs later in
     * a coroutine.
     */
    fun sendRequest(targetEmail: String, onResult: (SendRequestResult) -> Unit) {
        val uid = myUid
        if (uid == null) {
            onResult(SendRequestResult.Failure("Not signed in"))
            return
        }
        // The uid captured above is handed to the coroutine, so a sign-out after this call does
        // not change whose request is sent.
        viewModelScope.launch(
            block = SendRequestCoroutine(authRepository.currentUser, onResult, this, uid, targetEmail),
        )
    }

    fun acceptRequest(request: FriendRequest) {
        val uid = myUid ?: return
        viewModelScope.launch {
            // first() takes a single snapshot; a null user or email is passed on as an empty
            // string rather than stopping the accept.
            val email = authRepository.currentUser.first()?.email.orEmpty()
            friendRepository.acceptRequest(uid, email, request)
        }
    }

    fun declineRequest(request: FriendRequest) {
        // Returns silently without a uid; the caller gets no feedback either way.
        val uid = myUid ?: return
        viewModelScope.launch { friendRepository.declineRequest(uid, request.fromUid) }
    }

    fun removeFriend(friend: Friend) {
        val uid = myUid ?: return
        viewModelScope.launch { friendRepository.removeFriend(uid, friend.uid) }
    }

    /** Snapshot current study totals and publish them as this user's shared stats. */
    fun publishMyStats() {
        val uid = myUid ?: return
        viewModelScope.launch {
            // Each source is read once via first(), so this publishes a snapshot rather than
            // tracking later sessions.
            val last30 = TimeUtils.dateKeysForLastNDays(30)
            val last7 = TimeUtils.dateKeysForLastNDays(7)
            val todayMs = sessionRepository.getTotalDurationForDate(TimeUtils.todayKey()).first()
            val weekMs = sessionRepository.getDailyTotals(last7).first().sumOf { it.total }
            val monthMs = sessionRepository.getDailyTotals(last30).first().sumOf { it.total }
            val allMs = sessionRepository.getAllTimeTotal().first()

            // Integer division truncates, e.g. 119,999 ms becomes 1 minute.
            friendRepository.publishMyStats(
                uid,
                SharedStats(
                    todayMinutes = todayMs / 60_000,
                    weekMinutes = weekMs / 60_000,
                    monthMinutes = monthMs / 60_000,
                    allTimeMinutes = allMs / 60_000,
                    updatedAtMillis = System.currentTimeMillis(),
                ),
            )
        }
    }
}

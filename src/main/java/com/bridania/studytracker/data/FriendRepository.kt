/*
 * Keeps friendships between users in a Firestore "users" collection, where each user document owns
 * "friends", "friendRequests" and "sharedStats" subcollections keyed by uid. A request is written
 * into the target's "friendRequests" under the sender's uid. Accepting it writes a friend entry on
 * both sides and then deletes the request, and removing a friend deletes both entries. Live reads
 * are Flows built on snapshot listeners that are detached when collection stops. Each user's stats
 * sit in one "summary" document that others can observe by uid.
 */
package com.bridania.studytracker.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

class FriendRepository {

    private val firestore = FirebaseFirestore.getInstance()

    /**
     * Every path in the class starts from a user document under this collection, addressed by uid.
     */
    private fun usersCollection(): CollectionReference = firestore.collection("users")

    // ---- Sending a friend request ----

    suspend fun sendRequest(myUid: String, myEmail: String, targetEmail: String): SendRequestResult {
        if (targetEmail.equals(myEmail, ignoreCase = true)) {
            return SendRequestResult.CannotAddSelf
        }

        return try {
            val targetQuery = usersCollection()
                .whereEqualTo("email", targetEmail)
                .limit(1)
                .get()
                .await()

            // The email query matches exactly, unlike the self check above, so a differently cased
            // address yields UserNotFound.
            val targetDoc = targetQuery.documents.firstOrNull()
                ?: return SendRequestResult.UserNotFound

            val targetUid = targetDoc.id

            // Looks in the sender's own "friends" subcollection for an entry keyed by the target's
            // uid.
            val alreadyFriend = usersCollection()
                .document(myUid)
                .collection("friends")
                .document(targetUid)
                .get()
                .await()
            if (alreadyFriend.exists()) {
                return SendRequestResult.AlreadyFriends
            }

            // The request document ID is the sender's uid, so a repeat send hits the same
            // document; this check returns RequestAlreadySent instead of overwriting its
            // timestamp.
            val alreadySent = usersCollection()
                .document(targetUid)
                .collection("friendRequests")
                .document(myUid)
                .get()
                .await()
            if (alreadySent.exists()) {
                return SendRequestResult.RequestAlreadySent
            }

            usersCollection()
                .document(targetUid)
                .collection("friendRequests")
                .document(myUid)
                .set(
                    mapOf(
                        "fromUid" to myUid,
                        "fromEmail" to myEmail,
                        "createdAtMillis" to System.currentTimeMillis()
                    )
                )
                .await()

            SendRequestResult.Sent
        } catch (e: Exception) {
            // Any exception from the query or the awaited reads and write becomes Failure with its
            // message, or this fallback text when the message is null.
            SendRequestResult.Failure(e.message ?: "Could not send request")
        }
    }

    // ---- Reading incoming requests ----

    fun getIncomingRequests(uid: String): Flow<List<FriendRequest>> = callbackFlow {
        // On every change the whole subcollection is mapped again and the full list is emitted,
        // not just the changes.
        val registration = usersCollection()
            .document(uid)
            .collection("friendRequests")
            .addSnapshotListener { snapshot, _ ->
                val list = snapshot?.documents?.mapNotNull { doc ->
                    val fromUid = doc.getString("fromUid") ?: return@mapNotNull null
                    val fromEmail = doc.getString("fromEmail") ?: ""
                    val createdAtMillis = doc.getLong("createdAtMillis") ?: 0L
                    // Documents without a "fromUid" string are skipped; a missing email becomes an
                    // empty string and a missing timestamp 0.
                    FriendRequest(fromUid, fromEmail, createdAtMillis)
                } ?: emptyList()
                // The listener's error argument is ignored, so a null snapshot emits an empty
                // list.
                trySend(list)
            }
        // Suspends until the collector cancels, then removes the listener so it stops firing.
        awaitClose { registration.remove() }
    }

    // ---- Accepting / declining a request ----

    suspend fun acceptRequest(myUid: String, myEmail: String, request: FriendRequest) {
        // One timestamp is shared so both friend entries carry the same sinceMillis.
        val now = System.currentTimeMillis()

        usersCollection()
            .document(myUid)
            .collection("friends")
            .document(request.fromUid)
            .set(
                mapOf(
                    "email" to request.fromEmail,
                    "sinceMillis" to now
                )
            )
            .await()

        usersCollection()
            .document(request.fromUid)
            .collection("friends")
            .document(myUid)
            .set(
                mapOf(
                    "email" to myEmail,
                    "sinceMillis" to now
                )
            )
            .await()

        // The request is deleted only after both friend entries are written; these are three
        // separate writes, so if an earlier one throws, the exception propagates and the request
        // stays in place.
        usersCollection()
            .document(myUid)
            .collection("friendRequests")
            .document(request.fromUid)
            .delete()
            .await()
    }

    /**
     * Removes only the request document; no friend entries are touched.
     */
    suspend fun declineRequest(myUid: String, fromUid: String) {
        usersCollection()
            .document(myUid)
            .collection("friendRequests")
            .document(fromUid)
            .delete()
            .await()
    }

    // ---- Reading my friend list ----

    fun getFriends(uid: String): Flow<List<Friend>> = callbackFlow {
        // Every document becomes a Friend whose uid is the document ID, with an empty email or 0
        // as defaults.
        val registration = usersCollection()
            .document(uid)
            .collection("friends")
            .addSnapshotListener { snapshot, _ ->
                val list = snapshot?.documents?.map { doc ->
                    Friend(
                        uid = doc.id,
                        email = doc.getString("email") ?: "",
                        sinceMillis = doc.getLong("sinceMillis") ?: 0L
                    )
                } ?: emptyList()
                trySend(list)
            }
        awaitClose { registration.remove() }
    }

    suspend fun removeFriend(myUid: String, friendUid: String) {
        usersCollection()
            .document(myUid)
            .collection("friends")
            .document(friendUid)
            .delete()
            .await()

        // Deletes the mirror entry in the other user's list, so the friendship disappears from
        // both sides.
        usersCollection()
            .document(friendUid)
            .collection("friends")
            .document(myUid)
            .delete()
            .await()
    }

    // ---- Sharing my own stats so friends can see them ----

    suspend fun publishMyStats(uid: String, stats: SharedStats) {
        // set replaces the whole "summary" document with these five fields.
        usersCollection()
            .document(uid)
            .collection("sharedStats")
            .document("summary")
            .set(
                mapOf(
                    "todayMinutes" to stats.todayMinutes,
                    "weekMinutes" to stats.weekMinutes,
                    "monthMinutes" to stats.monthMinutes,
                    "allTimeMinutes" to stats.allTimeMinutes,
                    "updatedAtMillis" to stats.updatedAtMillis
                )
            )
            .await()
    }

    // ---- Reading a friend's stats (live) ----

    fun getFriendStats(friendUid: String): Flow<SharedStats?> = callbackFlow {
        val registration = usersCollection()
            .document(friendUid)
            .collection("sharedStats")
            .document("summary")
            .addSnapshotListener { snapshot, _ ->
                if (snapshot != null && snapshot.exists()) {
                    // Fields missing from an existing summary default to 0.
                    trySend(
                        SharedStats(
                            todayMinutes = snapshot.getLong("todayMinutes") ?: 0L,
                            weekMinutes = snapshot.getLong("weekMinutes") ?: 0L,
                            monthMinutes = snapshot.getLong("monthMinutes") ?: 0L,
                            allTimeMinutes = snapshot.getLong("allTimeMinutes") ?: 0L,
                            updatedAtMillis = snapshot.getLong("updatedAtMillis") ?: 0L
                        )
                    )
                } else {
                    // A missing document and a listener error both emit null, so collectors cannot
                    // tell unpublished stats from a failed read.
                    trySend(null)
                }
            }
        // The listener stays attached until the collector cancels.
        awaitClose { registration.remove() }
    }
}

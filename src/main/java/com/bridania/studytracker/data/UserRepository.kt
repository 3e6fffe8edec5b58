/*
 * Reads and writes user profile documents in the Firestore "users" collection, keyed by uid.
 * createProfileIfAbsent writes a profile once, as ADMIN only if the collection is empty;
 * getProfile and getAllUsers wrap snapshot listeners in Flows that emit on each change; setRole
 * replaces the stored role name. Every read maps documents through toProfile.
 */
package com.bridania.studytracker.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

class UserRepository {
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val usersCollection: CollectionReference = firestore.collection("users")

    suspend fun createProfileIfAbsent(uid: String, email: String) {
        val ref = usersCollection.document(uid)
        val snapshot = ref.get().await()
        // Returning early keeps an existing profile's role and creation time on repeated calls.
        if (snapshot.exists()) return
        // The very first registered user becomes the admin
        val existing = usersCollection.limit(1).get().await()
        val role = if (existing.isEmpty) UserRole.ADMIN else UserRole.MEMBER
        ref.set(
            mapOf(
                "email" to email,
                "role" to role.name,
                "createdAtMillis" to System.currentTimeMillis()
            )
        ).await()
    }

    fun getProfile(uid: String): Flow<UserProfile?> = callbackFlow {
        val registration = usersCollection.document(uid)
            .addSnapshotListener { snapshot, _ ->
                trySend(snapshot?.let { toProfile(it) })
            }
        awaitClose { registration.remove() }
    }

    fun getAllUsers(): Flow<List<UserProfile>> = callbackFlow {
        val registration = usersCollection.addSnapshotListener { snapshot, _ ->
            val list = snapshot?.documents?.mapNotNull { doc -> toProfile(doc) } ?: emptyList()
            trySend(list)
        }
        awaitClose { registration.remove() }
    }

    suspend fun setRole(uid: String, role: UserRole) {
        usersCollection.document(uid).update("role", role.name).await()
    }

    private fun toProfile(doc: DocumentSnapshot): UserProfile? {
        if (!doc.exists()) return null
        // Missing or unknown role names fall back to MEMBER.
        val roleName = doc.getString("role") ?: "MEMBER"
        return UserProfile(
            uid = doc.id,
            email = doc.getString("email") ?: "",
            role = runCatching { UserRole.valueOf(roleName) }
                .getOrDefault(UserRole.MEMBER),
            createdAtMillis = doc.getLong("createdAtMillis") ?: 0L
        )
    }
}

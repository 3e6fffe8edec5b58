/*
 * Keeps one cloud backup per user in Firestore at users/{uid}/backups/latest, and both calls
 * suspend until the Firestore task completes.
 */
package com.bridania.studytracker.data

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

class CloudBackupRepository {
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    private fun docFor(uid: String): DocumentReference = firestore
        .collection("users")
        .document(uid)
        .collection("backups")
        .document("latest")

    /**
     * set replaces the whole document, so each upload overwrites the previous backup and stamps
     * the time of writing.
     */
    suspend fun upload(uid: String, json: String) {
        docFor(uid).set(
            mapOf(
                "payload" to json,
                "updatedAtMillis" to System.currentTimeMillis()
            )
        ).await()
    }

    suspend fun download(uid: String): String? {
        val snapshot = docFor(uid).get().await()
        return snapshot.getString("payload")
    }
}

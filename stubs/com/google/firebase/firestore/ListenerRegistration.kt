// In-memory replacement for Cloud Firestore (see FirebaseFirestore.kt): the handle of a snapshot listener.
package com.google.firebase.firestore

fun interface ListenerRegistration {
    fun remove()
}

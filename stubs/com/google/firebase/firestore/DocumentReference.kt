// In-memory replacement for Cloud Firestore (see FirebaseFirestore.kt): one document, read and written in the
// process-wide store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String
) {

    fun collection(id: String): CollectionReference = CollectionReference(firestore, "$path/$id")

    /** Replaces the whole document with [data]. */
    fun set(data: Map<String, Any?>): Task<Void> {
        firestore.documents[path] = data.toMap()
        firestore.changed(path)
        return Tasks.forResult(null)
    }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    /** Sets one field of an existing document; fails when the document doesn't exist. */
    fun update(field: String, value: Any?): Task<Void> {
        val data = firestore.documents[path]
            ?: return Tasks.forException(Exception("No document to update: $path"))
        firestore.documents[path] = data + (field to value)
        firestore.changed(path)
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void> {
        firestore.documents.remove(path)
        firestore.changed(path)
        return Tasks.forResult(null)
    }

    /** Hears the document at once, then after every write or delete of it. */
    fun addSnapshotListener(listener: (DocumentSnapshot?, Exception?) -> Unit): ListenerRegistration {
        listener(snapshot(), null)
        return firestore.listen { changed ->
            if (changed == path) listener(snapshot(), null)
        }
    }

    private fun snapshot(): DocumentSnapshot = DocumentSnapshot(path.substringAfterLast('/'), firestore.documents[path])
}

// In-memory replacement for Cloud Firestore (see FirebaseFirestore.kt): the documents of one collection that
// match equality filters, in id order, up to a limit.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>>,
    private val limit: Long?
) {

    fun whereEqualTo(field: String, value: Any?): Query = Query(firestore, path, filters + (field to value), limit)

    fun limit(limit: Long): Query = Query(firestore, path, filters, limit)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    /** Hears the result at once, then after every write or delete of a document of this collection. */
    fun addSnapshotListener(listener: (QuerySnapshot?, Exception?) -> Unit): ListenerRegistration {
        listener(snapshot(), null)
        return firestore.listen { changed ->
            if (changed.substringBeforeLast('/') == path) listener(snapshot(), null)
        }
    }

    private fun snapshot(): QuerySnapshot {
        val matching = firestore.documents
            .filterKeys { it.substringBeforeLast('/') == path }
            .filterValues { data -> filters.all { (field, value) -> data[field] == value } }
            .map { (docPath, data) -> DocumentSnapshot(docPath.substringAfterLast('/'), data) }
        return QuerySnapshot(if (limit != null) matching.take(limit.toInt()) else matching)
    }
}

// In-memory replacement for Cloud Firestore (see FirebaseFirestore.kt): a document as read, or a missing one
// (no data).
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(
    val id: String,
    private val data: Map<String, Any?>?
) {

    fun exists(): Boolean = data != null

    fun getString(field: String): String? = data?.get(field) as String?

    /** Whole numbers come back as Long whether they were written as Int or Long. */
    fun getLong(field: String): Long? = (data?.get(field) as Number?)?.toLong()
}

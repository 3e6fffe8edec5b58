// In-memory replacement for Cloud Firestore (see FirebaseFirestore.kt): a collection, queried as a whole.
package com.google.firebase.firestore

class CollectionReference internal constructor(
    firestore: FirebaseFirestore,
    path: String
) : Query(firestore, path, emptyList(), null) {

    fun document(id: String): DocumentReference = DocumentReference(firestore, "$path/$id")
}

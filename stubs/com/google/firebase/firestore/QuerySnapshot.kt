// In-memory replacement for Cloud Firestore (see FirebaseFirestore.kt): the documents a query found.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {

    val isEmpty: Boolean
        get() = documents.isEmpty()
}

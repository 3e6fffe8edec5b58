// In-memory replacement for Cloud Firestore (a server that can't be had here): one store of documents for the
// whole process, keyed by path ("users/{uid}/friends/{friendUid}"); only the members the app's repositories call.
package com.google.firebase.firestore

import java.util.TreeMap

class FirebaseFirestore private constructor() {

    /** Document path -> fields; sorted, so a collection lists its documents by id. */
    internal val documents = TreeMap<String, Map<String, Any?>>()
    private val listeners = mutableListOf<(String) -> Unit>()

    fun collection(path: String): CollectionReference = CollectionReference(this, path)

    /** Registers [onChange], which hears the path of every document written or deleted from now on. */
    internal fun listen(onChange: (String) -> Unit): ListenerRegistration {
        listeners += onChange
        return ListenerRegistration { listeners -= onChange }
    }

    internal fun changed(path: String) {
        listeners.toList().forEach { it(path) }
    }

    companion object {
        private val instance = FirebaseFirestore()

        fun getInstance(): FirebaseFirestore = instance
    }
}

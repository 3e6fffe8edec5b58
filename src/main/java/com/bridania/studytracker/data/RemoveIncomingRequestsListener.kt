package com.bridania.studytracker.data

import com.google.firebase.firestore.ListenerRegistration

internal class RemoveIncomingRequestsListener(private val registration: ListenerRegistration) : () -> Unit {
    override fun invoke() {
        registration.remove()
    }
}

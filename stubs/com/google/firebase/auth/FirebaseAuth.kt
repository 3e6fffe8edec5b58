// Stand-in for Firebase Auth (a sign-in service that can't be had here): accounts are kept in memory by
// email and password for the life of the process; only the members AuthRepository calls.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {

    private val accounts = HashMap<String, Pair<FirebaseUser, String>>()
    private val listeners = mutableListOf<AuthStateListener>()

    var currentUser: FirebaseUser? = null
        private set

    /** Creates the account and signs it in; fails for an empty field or an email already taken. */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<FirebaseUser> {
        if (email.isEmpty() || password.isEmpty()) return emptyField()
        if (email in accounts) {
            return Tasks.forException(Exception("The email address is already in use by another account."))
        }
        val user = FirebaseUser(UUID.randomUUID().toString(), email)
        accounts[email] = user to password
        return signedIn(user)
    }

    /** Signs the account in; fails for an unknown email or a wrong password. */
    fun signInWithEmailAndPassword(email: String, password: String): Task<FirebaseUser> {
        if (email.isEmpty() || password.isEmpty()) return emptyField()
        val (user, storedPassword) = accounts[email]
            ?: return Tasks.forException(Exception("There is no account with this email address."))
        if (password != storedPassword) {
            return Tasks.forException(Exception("The password is wrong."))
        }
        return signedIn(user)
    }

    fun signOut() {
        currentUser = null
        notifyListeners()
    }

    /** The listener hears the current state at once, then every sign-in and sign-out. */
    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    private fun signedIn(user: FirebaseUser): Task<FirebaseUser> {
        currentUser = user
        notifyListeners()
        return Tasks.forResult(user)
    }

    private fun emptyField(): Task<FirebaseUser> =
        Tasks.forException(IllegalArgumentException("Email and password must not be empty."))

    private fun notifyListeners() {
        listeners.toList().forEach { it.onAuthStateChanged(this) }
    }

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    companion object {
        private val instance = FirebaseAuth()

        fun getInstance(): FirebaseAuth = instance
    }
}

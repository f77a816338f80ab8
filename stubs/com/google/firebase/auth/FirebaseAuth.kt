/*
 * Stand-in for Firebase Auth (a sign-in service, not served here): the accounts come from the seed
 * data in stubs/ (see FirebaseFirestore.kt). Sign-in checks the stored password; no mail is sent.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.Seed

class AuthResult(val user: FirebaseUser)

class FirebaseUser internal constructor(val uid: String, val email: String) {

    /**
     * This stub accepts a password of any length, unlike Firebase Auth, which rejects passwords
     * shorter than six characters as weak.
     */
    fun updatePassword(password: String): Task<Void> {
        if (Seed.offline) return Tasks.forException(Exception("A network error has occurred"))
        Seed.accounts[email]?.set("password", password)
        return Tasks.forResult(null)
    }
}

class FirebaseAuth private constructor() {

    @get:JvmName("currentUserProperty")
    val currentUser: FirebaseUser? get() = Seed.currentUser

    fun getCurrentUser(): FirebaseUser? = Seed.currentUser

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = Seed.accounts[email]
        if (account == null || account["password"] != password) {
            return Tasks.forException(Exception("The email or the password is wrong"))
        }
        val user = FirebaseUser(account["uid"]!!, email)
        Seed.currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (Seed.accounts.containsKey(email)) {
            return Tasks.forException(Exception("The email is already in use"))
        }
        Seed.accounts[email] = hashMapOf("uid" to "uid-" + Seed.accounts.size, "password" to password)
        return signInWithEmailAndPassword(email, password)
    }

    fun signOut() {
        Seed.currentUser = null
    }

    fun sendPasswordResetEmail(email: String): Task<Void> =
        if (Seed.accounts.containsKey(email)) Tasks.forResult(null)
        else Tasks.forException(Exception("There is no user with this email"))

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

/*
 * Value holder for a friend's uid, email and since-time in milliseconds.
 */
package com.bridania.studytracker.data

data class Friend(
    val uid: String = "",
    val email: String = "",
    val sinceMillis: Long = 0L
)

/*
 * Value holder for an incoming friend request's sender and creation time.
 */
package com.bridania.studytracker.data

data class FriendRequest(
    val fromUid: String = "",
    val fromEmail: String = "",
    val createdAtMillis: Long = 0L
)

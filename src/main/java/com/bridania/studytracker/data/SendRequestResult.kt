/*
 * Closed set of friend-request outcomes; only Failure carries data, a message.
 */
package com.bridania.studytracker.data

sealed interface SendRequestResult {
    object Sent : SendRequestResult
    object UserNotFound : SendRequestResult
    object CannotAddSelf : SendRequestResult
    object AlreadyFriends : SendRequestResult
    object RequestAlreadySent : SendRequestResult
    data class Failure(val message: String) : SendRequestResult
}

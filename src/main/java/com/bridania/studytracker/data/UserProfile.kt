/*
 * Account record with empty-string defaults and creation time taken at construction.
 */
package com.bridania.studytracker.data

data class UserProfile(
    val uid: String = "",
    val email: String = "",
    val role: UserRole = UserRole.MEMBER,
    val createdAtMillis: Long = System.currentTimeMillis()
)

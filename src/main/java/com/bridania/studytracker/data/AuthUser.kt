package com.bridania.studytracker.data

data class AuthUser(
    val uid: String,
    val email: String
)

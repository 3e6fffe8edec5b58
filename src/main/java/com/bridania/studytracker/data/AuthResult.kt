package com.bridania.studytracker.data

sealed interface AuthResult {
    object Success : AuthResult
    data class Error(val message: String) : AuthResult
}

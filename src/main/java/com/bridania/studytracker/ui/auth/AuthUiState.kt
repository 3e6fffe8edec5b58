package com.bridania.studytracker.ui.auth

data class AuthUiState(
    val isLoading: Boolean = false,
    val error: String? = null
)

package com.bridania.studytracker.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridania.studytracker.data.AuthRepository
import com.bridania.studytracker.data.AuthResult
import com.bridania.studytracker.data.AuthUser
import com.bridania.studytracker.data.UserProfile
import com.bridania.studytracker.data.UserRepository
import com.bridania.studytracker.data.UserRole
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Drives the authentication flow and exposes the current signed-in user +
 * full profile (with role).
 */
class AuthViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
) : ViewModel() {

    /** Auth-layer identity. */
    val currentUser: StateFlow<AuthUser?> = authRepository.currentUser
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Full role-bearing profile. Re-subscribes whenever [currentUser] changes,
     * emitting null while no user is signed in.
     */
    val currentProfile: StateFlow<UserProfile?> = currentUser
        .flatMapLatest { user ->
            if (user == null) flowOf<UserProfile?>(null)
            else userRepository.getProfile(user.uid)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * All users (admin-only). Empty when the current user is not Admin.
     */
    val allUsers: StateFlow<List<UserProfile>> = currentProfile
        .flatMapLatest { profile ->
            if (profile?.role == UserRole.ADMIN) userRepository.getAllUsers() else flowOf(emptyList())
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Sets the role of [uid]. */
    fun setUserRole(uid: String, role: UserRole) {
        viewModelScope.launch {
            userRepository.setRole(uid, role)
        }
    }

    private val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState

    fun signUp(email: String, password: String) {
        _uiState.value = AuthUiState(isLoading = true)
        viewModelScope.launch {
            when (val result = authRepository.signUp(email.trim(), password)) {
                is AuthResult.Success -> {
                    val uid = authRepository.currentUid()
                    if (uid != null) {
                        // A failed profile read or write leaves the user signed in; the next sign-in tries again.
                        runCatching { userRepository.createProfileIfAbsent(uid, email.trim()) }
                    }
                    _uiState.value = AuthUiState()
                }
                is AuthResult.Error -> {
                    _uiState.value = AuthUiState(error = result.message)
                }
            }
        }
    }

    fun signIn(email: String, password: String) {
        _uiState.value = AuthUiState(isLoading = true)
        viewModelScope.launch {
            when (val result = authRepository.signIn(email.trim(), password)) {
                is AuthResult.Success -> {
                    val uid = authRepository.currentUid()
                    if (uid != null) {
                        // A failed profile read or write leaves the user signed in; the next sign-in tries again.
                        runCatching { userRepository.createProfileIfAbsent(uid, email.trim()) }
                    }
                    _uiState.value = AuthUiState()
                }
                is AuthResult.Error -> {
                    _uiState.value = AuthUiState(error = result.message)
                }
            }
        }
    }

    fun signOut() = authRepository.signOut()

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }
}

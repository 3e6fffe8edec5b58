/*
 * Immutable snapshot of security options that SecurityPreferences builds from stored preferences.
 */
package com.bridania.studytracker.data

data class SecuritySettings(
    val appLockEnabled: Boolean
)

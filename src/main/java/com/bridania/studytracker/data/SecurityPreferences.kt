/*
 * Stores whether app lock is on in a Preferences DataStore named security_prefs. It exposes the
 * value as a Flow of SecuritySettings and writes it through a suspend setter, and each completed
 * edit makes the settings flow emit the new value.
 */
package com.bridania.studytracker.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The top-level delegate gives one DataStore instance for this file name, which DataStore
 * requires.
 */
private val Context.securityDataStore by preferencesDataStore(name = "security_prefs")

class SecurityPreferences(private val context: Context) {
    private object Keys {
        val APP_LOCK_ENABLED = booleanPreferencesKey("app_lock_enabled")
    }

    // A missing key reads as false, so the lock stays off until setAppLockEnabled(true) has been
    // stored.
    val settings: Flow<SecuritySettings> = context.securityDataStore.data.map { preferences ->
        SecuritySettings(
            appLockEnabled = preferences[Keys.APP_LOCK_ENABLED] ?: false
        )
    }

    suspend fun setAppLockEnabled(enabled: Boolean) {
        context.securityDataStore.edit { preferences ->
            preferences[Keys.APP_LOCK_ENABLED] = enabled
        }
    }
}

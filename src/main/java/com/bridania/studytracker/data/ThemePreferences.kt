/*
 * Keeps the theme mode as its enum name in the "theme_prefs" DataStore and exposes it as a Flow of
 * ThemeMode.
 */
package com.bridania.studytracker.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

val Context.themeDataStore by preferencesDataStore(name = "theme_prefs")

/** Tiny DataStore wrapper for the user's theme-mode preference, stored as the [ThemeMode] name. */
class ThemePreferences(private val context: Context) {

    private object Keys {
        val MODE = stringPreferencesKey("theme_mode")
    }

    // A missing key falls back to SYSTEM, and so does a stored name that matches no ThemeMode
    // constant, because valueOf throws and runCatching turns that into null.
    val themeMode: Flow<ThemeMode> = context.themeDataStore.data.map { prefs ->
        prefs[Keys.MODE]?.let { runCatching { ThemeMode.valueOf(it) }.getOrNull() } ?: ThemeMode.SYSTEM
    }

    suspend fun setThemeMode(mode: ThemeMode) {
        context.themeDataStore.edit { it[Keys.MODE] = mode.name }
    }
}

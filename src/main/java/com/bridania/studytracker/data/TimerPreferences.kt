/*
 * Keeps the one in-progress timer session in a Preferences DataStore, so it is saved to disk
 * rather than held only in memory. Callers start a session, may pause and resume it any number of
 * times, and then clear it. Each edit is a suspend call that rewrites only its own keys.
 * activeSession re-reads all keys and emits a fresh ActiveSession, or null, whenever the stored
 * preferences change.
 */
package com.bridania.studytracker.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate gives one DataStore per process for the "timer_prefs" file, which every
 * TimerPreferences instance shares.
 */
private val Context.dataStore by preferencesDataStore(name = "timer_prefs")

class TimerPreferences(private val context: Context) {

    private object Keys {
        val SUBJECT = stringPreferencesKey("active_subject")
        val START_TIME = longPreferencesKey("active_start_time")
        val ACCUMULATED = longPreferencesKey("active_accumulated")
        val IS_PAUSED = booleanPreferencesKey("active_is_paused")
        val SEGMENT_START = longPreferencesKey("active_segment_start")
        val CATEGORY = stringPreferencesKey("active_category")
        val PROJECT_ID = longPreferencesKey("active_project_id")
        val NOTES = stringPreferencesKey("active_notes")
    }

    // A session exists only while both subject and start time are stored; other missing keys fall
    // back to defaults, e.g. segment start falls back to start time.
    val activeSession: Flow<ActiveSession?> = context.dataStore.data.map { prefs ->
        val subject = prefs[Keys.SUBJECT]
        val startTime = prefs[Keys.START_TIME]
        if (subject == null || startTime == null) {
            null
        } else {
            ActiveSession(
                subject = subject,
                startTimeMillis = startTime,
                accumulatedMillis = prefs[Keys.ACCUMULATED] ?: 0L,
                isPaused = prefs[Keys.IS_PAUSED] ?: false,
                segmentStartTimeMillis = prefs[Keys.SEGMENT_START] ?: startTime,
                category = prefs[Keys.CATEGORY] ?: "Other",
                // -1 is stored when the session has no project
                projectId = prefs[Keys.PROJECT_ID]?.takeIf { it != -1L },
                notes = prefs[Keys.NOTES] ?: ""
            )
        }
    }

    // Writes every key, resetting accumulated time to 0 and segment start to the start time, so no
    // values from an earlier session carry over.
    suspend fun startSession(subject: String, startTimeMillis: Long, category: String, projectId: Long?, notes: String) {
        context.dataStore.edit { prefs ->
            prefs[Keys.SUBJECT] = subject
            prefs[Keys.START_TIME] = startTimeMillis
            prefs[Keys.ACCUMULATED] = 0L
            prefs[Keys.IS_PAUSED] = false
            prefs[Keys.SEGMENT_START] = startTimeMillis
            prefs[Keys.CATEGORY] = category
            // DataStore cannot store null, so the -1 sentinel stands for no project.
            prefs[Keys.PROJECT_ID] = projectId ?: -1L
            prefs[Keys.NOTES] = notes
        }
    }

    // Leaves segment start as it was; resumeSession overwrites it later.
    suspend fun pauseSession(accumulatedMillis: Long) {
        context.dataStore.edit { prefs ->
            prefs[Keys.ACCUMULATED] = accumulatedMillis
            prefs[Keys.IS_PAUSED] = true
        }
    }

    suspend fun resumeSession(segmentStartTimeMillis: Long) {
        context.dataStore.edit { prefs ->
            prefs[Keys.SEGMENT_START] = segmentStartTimeMillis
            prefs[Keys.IS_PAUSED] = false
        }
    }

    // One edit removes all eight keys together, so observers go straight to null.
    suspend fun clearSession() {
        context.dataStore.edit { prefs ->
            prefs.remove(Keys.SUBJECT)
            prefs.remove(Keys.START_TIME)
            prefs.remove(Keys.ACCUMULATED)
            prefs.remove(Keys.IS_PAUSED)
            prefs.remove(Keys.SEGMENT_START)
            prefs.remove(Keys.CATEGORY)
            prefs.remove(Keys.PROJECT_ID)
            prefs.remove(Keys.NOTES)
        }
    }
}

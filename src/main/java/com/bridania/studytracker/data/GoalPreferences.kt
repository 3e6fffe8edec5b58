/*
 * Persists study goal settings in the goal_prefs Preferences DataStore. Reads go through goals,
 * which maps each stored snapshot into a Goals value. Writes go through four suspend setters, each
 * editing one key. Collectors of goals receive a fresh Goals after each edit.
 */
package com.bridania.studytracker.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The top-level delegate gives one DataStore per process for this name, shared by every
 * GoalPreferences.
 */
private val Context.goalDataStore: DataStore<Preferences> by preferencesDataStore(name = "goal_prefs")

class GoalPreferences(private val context: Context) {

    // Renaming a key string orphans saved values, which then read as defaults.
    private object Keys {
        val DAILY_GOAL = intPreferencesKey("daily_goal_minutes")
        val WEEKLY_GOAL = intPreferencesKey("weekly_goal_minutes")
        val REMINDER_ENABLED = booleanPreferencesKey("reminder_enabled")
        val POMODORO_ENABLED = booleanPreferencesKey("pomodoro_enabled")
    }

    // Missing values fall back to 120 min daily, 600 min weekly, both toggles off
    val goals: Flow<Goals> = context.goalDataStore.data.map { prefs ->
        Goals(
            prefs[Keys.DAILY_GOAL] ?: 120,
            prefs[Keys.WEEKLY_GOAL] ?: 600,
            prefs[Keys.REMINDER_ENABLED] ?: false,
            prefs[Keys.POMODORO_ENABLED] ?: false
        )
    }

    // No range check is made, so zero or negative minutes are stored as given.
    suspend fun setDailyGoalMinutes(minutes: Int) {
        context.goalDataStore.edit { it[Keys.DAILY_GOAL] = minutes }
    }

    suspend fun setWeeklyGoalMinutes(minutes: Int) {
        context.goalDataStore.edit { it[Keys.WEEKLY_GOAL] = minutes }
    }

    suspend fun setReminderEnabled(enabled: Boolean) {
        context.goalDataStore.edit { it[Keys.REMINDER_ENABLED] = enabled }
    }

    suspend fun setPomodoroEnabled(enabled: Boolean) {
        context.goalDataStore.edit { it[Keys.POMODORO_ENABLED] = enabled }
    }
}

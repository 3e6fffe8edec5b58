package com.bridania.studytracker.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.goalDataStore: DataStore<Preferences> by preferencesDataStore(name = "goal_prefs")

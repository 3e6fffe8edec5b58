/*
 * Immutable settings screen state; by default security is SecuritySettings(false) and the theme
 * follows SYSTEM.
 */
package com.bridania.studytracker.ui.settings

import com.bridania.studytracker.data.SecuritySettings
import com.bridania.studytracker.data.ThemeMode

data class SettingsUiState(
    val security: SecuritySettings = SecuritySettings(false),
    val themeMode: ThemeMode = ThemeMode.SYSTEM
)

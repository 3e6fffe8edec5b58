/*
 * Builds the settings screen state from its two inputs, one per field, so neither default is used.
 */
package com.bridania.studytracker.ui.settings

import com.bridania.studytracker.data.SecuritySettings
import com.bridania.studytracker.data.ThemeMode

internal fun combineSettingsUiState(security: SecuritySettings, themeMode: ThemeMode): SettingsUiState {
    return SettingsUiState(security = security, themeMode = themeMode)
}

/*
 * Defines the three theme mode values: SYSTEM, LIGHT and DARK.
 */
package com.bridania.studytracker.data

enum class ThemeMode { SYSTEM, LIGHT, DARK }

/*
 * Chooses the dark or light scheme from the darkTheme flag and hands it to MaterialTheme. Each
 * scheme sets only primary, secondary, tertiary, background and surface. Every other role,
 * onBackground included, comes from the library's defaults for that scheme, and onBackground then
 * becomes the content colour for everything inside.
 */
package com.bridania.studytracker.ui.theme

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

private val LightColors = lightColorScheme(
    primary = Color(0xFF3F51B5),
    secondary = Color(0xFF00897B),
    tertiary = Color(0xFFEF6C00),
    background = Color(0xFFF5F6FB),
    surface = Color(0xFFFFFFFF)
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFF9FA8DA),
    secondary = Color(0xFF80CBC4),
    tertiary = Color(0xFFFFB74D),
    background = Color(0xFF121318),
    surface = Color(0xFF1C1D24)
)

@Composable
fun StudyTrackerTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    val colors = if (darkTheme) DarkColors else LightColors
    // Text over the translucent backdrop and cards takes the theme's on-background colour.
    MaterialTheme(colorScheme = colors) {
        CompositionLocalProvider(LocalContentColor provides colors.onBackground, content = content)
    }
}

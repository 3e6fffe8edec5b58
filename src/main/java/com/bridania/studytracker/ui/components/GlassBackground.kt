package com.bridania.studytracker.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush

/** The app's backdrop: a soft vertical gradient of the theme's background colours, over its background. */
@Composable
fun GlassBackground(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val colors = MaterialTheme.colorScheme
    Box(
        modifier = modifier.background(colors.background).background(
            Brush.verticalGradient(listOf(colors.primaryContainer.copy(alpha = 0.35f), colors.background))
        )
    ) {
        content()
    }
}

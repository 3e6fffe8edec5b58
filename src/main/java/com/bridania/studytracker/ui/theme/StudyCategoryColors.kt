package com.bridania.studytracker.ui.theme

import androidx.compose.ui.graphics.Color

/** A fixed colour per study category; unknown categories share the "Other" grey. */
object StudyCategoryColors {
    private val colors = linkedMapOf(
        "Lecture" to Color(0xFF3F51B5),
        "Reading" to Color(0xFF00897B),
        "Practice" to Color(0xFFEF6C00),
        "Revision" to Color(0xFF8E24AA),
        "Project" to Color(0xFFC62828),
        "Other" to Color(0xFF757575)
    )

    val categories: List<String> = colors.keys.toList()

    fun colorFor(category: String): Color = colors[category] ?: colors.getValue("Other")
}

package com.bridania.studytracker.ui.charts

import androidx.compose.ui.graphics.Color

data class ChartSlice(val label: String, val value: Float, val color: Color)

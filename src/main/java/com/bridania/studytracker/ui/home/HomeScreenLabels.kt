package com.bridania.studytracker.ui.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object HomeScreenLabels {
    /**
     * Text of the project dropdown's leading item, which clears the project.
     */
    val noProjectLabel: @Composable () -> Unit = {
        Text("No project")
    }
}

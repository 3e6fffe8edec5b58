package com.bridania.studytracker.ui.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$HomeScreenKt` {
    /**
     * Text of the project dropdown's leading item, which clears the project.
     */
    val `lambda-7`: @Composable () -> Unit = {
        Text("No project")
    }
}

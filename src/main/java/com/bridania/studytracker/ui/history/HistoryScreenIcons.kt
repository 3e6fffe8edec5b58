package com.bridania.studytracker.ui.history

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object HistoryScreenIcons {
    /**
     * Shared composable lambda that draws the delete icon for a history session.
     */
    internal val deleteSessionIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = "Delete session",
        )
    }
}

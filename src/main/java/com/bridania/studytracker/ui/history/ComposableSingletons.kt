package com.bridania.studytracker.ui.history

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ComposableSingletons {

    object HistoryScreenKt {
        /**
         * Shared composable lambda that draws the delete icon for a history session.
         */
        internal val lambda_1: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Delete,
                contentDescription = "Delete session",
            )
        }
    }
}

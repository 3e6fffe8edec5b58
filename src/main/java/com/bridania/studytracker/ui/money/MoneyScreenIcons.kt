package com.bridania.studytracker.ui.money

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object MoneyScreenIcons {
    /**
     * Shared composable lambda that draws the delete icon of a money row.
     */
    internal val deleteIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = "Delete",
        )
    }
}

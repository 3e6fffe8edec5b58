/*
 * Defines the fixed set of navigation targets. Each target is a singleton that pairs a route
 * string with a display label and a Material icon, so callers can get all three from one object
 * instead of keeping them in sync separately.
 */
package com.bridania.studytracker.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.EventNote
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Sealed, so a when over Destination is exhaustive only if it covers all six objects or adds an
 * else branch. Each route string is distinct.
 */
sealed class Destination(
    val route: String,
    val label: String,
    val icon: ImageVector
) {
    object Home : Destination("home", "Home", Icons.Filled.Home)
    object Money : Destination("money", "Money", Icons.Filled.AccountBalanceWallet)
    object Planner : Destination("planner", "Planner", Icons.AutoMirrored.Filled.EventNote)
    object Stats : Destination("stats", "Stats", Icons.Filled.BarChart)
    object History : Destination("history", "History", Icons.Filled.History)

    object Projects : Destination("projects", "Projects", Icons.Filled.Folder)
}

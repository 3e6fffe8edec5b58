/*
 * Hosts the signed-in app: a transparent scaffold with a bottom navigation bar and a NavHost that
 * starts at Home and is filled by StudyTrackerNavGraph. The current back stack entry is observed
 * as state, so the selected bar item follows every navigation. On a route outside the bar, such as
 * "settings", no item is selected. Every bar click goes through the same navigate options, which
 * keep a single copy of each tab and restore its saved state.
 */
package com.bridania.studytracker.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.bridania.studytracker.ui.AppViewModelFactory

/**
 * The bar shows items in this list's order. Settings is absent, so it can only be reached from the
 * stats screen.
 */
private val bottomDestinations = listOf(
    Destination.Home, Destination.Money, Destination.Planner,
    Destination.Stats, Destination.History, Destination.Projects
)

/** The signed-in app: the screens of [Destination] under a bottom navigation bar. */
@Composable
fun StudyTrackerNavHost(factory: AppViewModelFactory) {
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    // The graph builder is remembered on the factory and the controller, so NavHost gets the same
    // builder instance across recompositions.
    val graph = remember(factory, navController) { StudyTrackerNavGraph(factory, navController) }
    Scaffold(
        containerColor = Color.Transparent,
        bottomBar = {
            NavigationBar {
                bottomDestinations.forEach { destination ->
                    NavigationBarItem(
                        selected = currentRoute == destination.route,
                        onClick = {
                            navController.navigate(destination.route) {
                                // Popping to the start destination while saving state keeps the
                                // stack short: going from Home to Money and then to Planner leaves
                                // Home and Planner, with Money's state saved. Single top avoids
                                // stacking a second copy of the current tab, and restoreState
                                // brings back a tab's saved state.
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                        icon = { Icon(destination.icon, contentDescription = null) },
                        label = { Text(destination.label) }
                    )
                }
            }
        }
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = Destination.Home.route,
            modifier = Modifier.padding(padding),
            builder = graph
        )
    }
}

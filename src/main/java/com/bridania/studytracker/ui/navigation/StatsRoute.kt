/*
 * Adapts the stats destination to the navigation graph. It gets a StatsViewModel from the shared
 * factory and draws StatsScreen, passing a callback that navigates to the literal "settings"
 * route. The nav graph registers that route under the same string, so changing one without the
 * other breaks this navigation.
 */
package com.bridania.studytracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bridania.studytracker.ui.AppViewModelFactory
import com.bridania.studytracker.ui.stats.StatsScreen
import com.bridania.studytracker.ui.stats.StatsViewModel

internal class StatsRoute(
    private val factory: AppViewModelFactory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val viewModel: StatsViewModel = viewModel(factory = factory)
        StatsScreen(viewModel, { navController.navigate("settings") })
    }
}

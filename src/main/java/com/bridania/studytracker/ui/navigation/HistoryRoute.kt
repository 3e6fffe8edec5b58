/*
 * Adapts the history destination to the navigation graph. When invoked with the destination's
 * animation scope and back stack entry, it gets a HistoryViewModel from the shared factory and
 * draws HistoryScreen; it does not use the scope or the entry.
 */
package com.bridania.studytracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.bridania.studytracker.ui.AppViewModelFactory
import com.bridania.studytracker.ui.history.HistoryScreen
import com.bridania.studytracker.ui.history.HistoryViewModel

internal class HistoryRoute(
    private val factory: AppViewModelFactory,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Inside a NavHost, viewModel() is scoped to the back stack entry, so it returns the same
        // instance while the entry lives.
        val viewModel: HistoryViewModel = viewModel(factory = factory)
        HistoryScreen(viewModel)
    }
}

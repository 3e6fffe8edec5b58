/*
 * Registers every screen of the signed-in app on the graph builder it is invoked with. Home,
 * History, Stats, Settings and Projects go through route classes that take the shared factory, and
 * Stats also gets the controller so it can open settings. Planner and Money create their view
 * models inline instead. Settings is registered under the plain string "settings", which must
 * match what StatsRoute navigates to.
 */
package com.bridania.studytracker.ui.navigation

import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

import com.bridania.studytracker.ui.AppViewModelFactory
import com.bridania.studytracker.ui.money.MoneyScreen
import com.bridania.studytracker.ui.money.MoneyViewModel
import com.bridania.studytracker.ui.planner.PlannerScreen
import com.bridania.studytracker.ui.planner.PlannerViewModel

internal class StudyTrackerNavGraph(
    private val factory: AppViewModelFactory,
    private val navController: NavHostController,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraph: NavGraphBuilder) {
        // A new route object is built each time the destination composes. It holds only the
        // factory, and its view model comes from the entry's scope, so no state is lost.
        navGraph.composable(Destination.Home.route) { HomeRoute(factory)(this, it) }
        navGraph.composable(Destination.History.route) { HistoryRoute(factory)(this, it) }
        navGraph.composable(Destination.Stats.route) { StatsRoute(factory, navController)(this, it) }
        navGraph.composable("settings") { SettingsRoute(factory)(this, it) }

        // Projects
        navGraph.composable(Destination.Projects.route) { ProjectsRoute(factory)(this, it) }

        // Planner
        navGraph.composable(Destination.Planner.route) {
            val vm: PlannerViewModel = viewModel(factory = factory)
            PlannerScreen(vm)
        }

        // Money
        navGraph.composable(Destination.Money.route) {
            val vm: MoneyViewModel = viewModel(factory = factory)
            MoneyScreen(vm)
        }
    }
}

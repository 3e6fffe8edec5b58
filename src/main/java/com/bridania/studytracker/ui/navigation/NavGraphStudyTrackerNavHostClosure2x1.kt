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

internal class NavGraphStudyTrackerNavHostClosure2x1(
    private val factory: AppViewModelFactory,
    private val navController: NavHostController,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraph: NavGraphBuilder) {
        navGraph.composable(Destination.Home.route) { NavGraphStudyTrackerNavHostClosure2x1x1(factory)(this, it) }
        navGraph.composable(Destination.History.route) { NavGraphStudyTrackerNavHostClosure2x1x2(factory)(this, it) }
        navGraph.composable(Destination.Stats.route) { NavGraphStudyTrackerNavHostClosure2x1x3(factory, navController)(this, it) }
        navGraph.composable("settings") { NavGraphStudyTrackerNavHostClosure2x1x4(factory)(this, it) }

        // Projects
        navGraph.composable(Destination.Projects.route) { NavGraphStudyTrackerNavHostClosure2x1x5(factory)(this, it) }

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

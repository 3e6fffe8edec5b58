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
        navGraph.composable(Destination.Home.route, content = NavGraphStudyTrackerNavHostClosure2x1x1(factory))
        navGraph.composable(Destination.History.route, content = NavGraphStudyTrackerNavHostClosure2x1x2(factory))
        navGraph.composable(Destination.Stats.route, content = NavGraphStudyTrackerNavHostClosure2x1x3(factory, navController))
        navGraph.composable("settings", content = NavGraphStudyTrackerNavHostClosure2x1x4(factory))

        // Projects
        navGraph.composable(Destination.Projects.route, content = NavGraphStudyTrackerNavHostClosure2x1x5(factory))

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

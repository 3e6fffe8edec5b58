/*
 * Adapts the settings destination to the navigation graph. The settings screen needs three view
 * models, for settings, authentication and friends. Each comes from the same factory and is scoped
 * to this back stack entry, so all three live exactly as long as the settings entry. The scope and
 * entry parameters are not read.
 */
package com.bridania.studytracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.bridania.studytracker.ui.AppViewModelFactory
import com.bridania.studytracker.ui.auth.AuthViewModel
import com.bridania.studytracker.ui.friends.FriendsViewModel
import com.bridania.studytracker.ui.settings.SettingsScreen
import com.bridania.studytracker.ui.settings.SettingsViewModel

internal class SettingsRoute(
    private val factory: AppViewModelFactory,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val settingsViewModel: SettingsViewModel = viewModel(factory = factory)
        val authViewModel: AuthViewModel = viewModel(factory = factory)
        val friendsViewModel: FriendsViewModel = viewModel(factory = factory)
        SettingsScreen(settingsViewModel, authViewModel, friendsViewModel)
    }
}

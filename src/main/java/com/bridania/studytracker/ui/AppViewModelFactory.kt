/*
 * Builds each screen's ViewModel from one set of repositories, preferences and a timer controller
 * handed in at construction, so all ViewModels made by one factory instance share the same
 * dependency objects. A ViewModelProvider calls create with the requested class. create compares
 * that class against each known ViewModel and passes it only the dependencies its constructor
 * takes. Any other class makes create throw IllegalArgumentException.
 */
package com.bridania.studytracker.ui

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.bridania.studytracker.data.AuthRepository
import com.bridania.studytracker.data.BudgetRepository
import com.bridania.studytracker.data.CloudBackupRepository
import com.bridania.studytracker.data.CustomOptionRepository
import com.bridania.studytracker.data.EventRepository
import com.bridania.studytracker.data.FriendRepository
import com.bridania.studytracker.data.GoalPreferences
import com.bridania.studytracker.data.MoneyRepository
import com.bridania.studytracker.data.ProjectRepository
import com.bridania.studytracker.data.RecurringTransactionRepository
import com.bridania.studytracker.data.SecurityPreferences
import com.bridania.studytracker.data.SessionRepository
import com.bridania.studytracker.data.TaskRepository
import com.bridania.studytracker.data.ThemePreferences
import com.bridania.studytracker.data.TimerController
import com.bridania.studytracker.data.TimerPreferences
import com.bridania.studytracker.data.UserRepository
import com.bridania.studytracker.ui.auth.AuthViewModel
import com.bridania.studytracker.ui.friends.FriendsViewModel
import com.bridania.studytracker.ui.history.HistoryViewModel
import com.bridania.studytracker.ui.home.HomeViewModel
import com.bridania.studytracker.ui.money.MoneyViewModel
import com.bridania.studytracker.ui.planner.PlannerViewModel
import com.bridania.studytracker.ui.projects.ProjectsViewModel
import com.bridania.studytracker.ui.settings.SettingsViewModel
import com.bridania.studytracker.ui.stats.StatsViewModel

/**
 * The constructor must receive every dependency even though each ViewModel uses only a subset; for
 * example, userRepository reaches only AuthViewModel, and customOptionRepository reaches only
 * MoneyViewModel.
 */
class AppViewModelFactory(
    private val appContext: Context,
    private val repository: SessionRepository,
    private val projectRepository: ProjectRepository,
    private val taskRepository: TaskRepository,
    private val eventRepository: EventRepository,
    private val moneyRepository: MoneyRepository,
    private val customOptionRepository: CustomOptionRepository,
    private val budgetRepository: BudgetRepository,
    private val recurringTransactionRepository: RecurringTransactionRepository,
    private val securityPreferences: SecurityPreferences,
    private val themePreferences: ThemePreferences,
    private val timerPreferences: TimerPreferences,
    private val goalPreferences: GoalPreferences,
    private val timerController: TimerController,
    private val authRepository: AuthRepository,
    private val cloudBackupRepository: CloudBackupRepository,
    private val userRepository: UserRepository,
    private val friendRepository: FriendRepository
) : ViewModelProvider.Factory {
    /**
     * The cast at the end is unchecked because the when expression yields a ViewModel. It holds
     * because every branch builds exactly the class it has just compared modelClass against.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Only the Home, Planner and Settings ViewModels receive this context.
        val ctx = appContext
        // Matching uses exact class equality, not assignability, so a subclass of a listed
        // ViewModel falls through to the else branch and throws.
        return when {
            // Home is the only ViewModel given timerPreferences and timerController, so timer
            // state reaches the UI only through this ViewModel.
            modelClass == HomeViewModel::class.java -> HomeViewModel(
                ctx,
                repository,
                projectRepository,
                timerPreferences,
                goalPreferences,
                timerController
            )

            modelClass == HistoryViewModel::class.java -> HistoryViewModel(repository)
            // goalPreferences is shared with HomeViewModel, so both read the same goal settings
            // object.
            modelClass == StatsViewModel::class.java -> StatsViewModel(repository, goalPreferences)
            modelClass == ProjectsViewModel::class.java -> ProjectsViewModel(
                projectRepository,
                repository
            )

            modelClass == PlannerViewModel::class.java -> PlannerViewModel(
                ctx,
                taskRepository,
                eventRepository,
                projectRepository
            )

            modelClass == MoneyViewModel::class.java -> MoneyViewModel(
                moneyRepository,
                customOptionRepository,
                budgetRepository,
                recurringTransactionRepository
            )

            // Settings gets the widest set of dependencies, covering sessions, projects, planner
            // and money data. It is also the only ViewModel handed securityPreferences,
            // themePreferences and cloudBackupRepository.
            modelClass == SettingsViewModel::class.java -> SettingsViewModel(
                ctx,
                repository,
                projectRepository,
                taskRepository,
                eventRepository,
                moneyRepository,
                budgetRepository,
                recurringTransactionRepository,
                securityPreferences,
                themePreferences,
                authRepository,
                cloudBackupRepository
            )

            // authRepository is the same instance given to the Settings and Friends ViewModels.
            modelClass == AuthViewModel::class.java -> AuthViewModel(authRepository, userRepository)
            // Besides the friend data, Friends receives the session repository, the same one used
            // by the Home, History, Stats, Projects and Settings ViewModels.
            modelClass == FriendsViewModel::class.java -> FriendsViewModel(
                authRepository,
                friendRepository,
                repository
            )

            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        } as T
    }
}

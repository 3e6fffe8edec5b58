/*
 * Holds the app-wide data objects: each repository, preferences store and the timer controller is
 * created lazily on first access and then kept for the life of the process. Database-backed
 * repositories get their DAO through StudyDatabase.getInstance(this). The timer controller is
 * built from the same session repository and timer preferences properties that other callers read.
 * At process start, onCreate sets up notification channels and then schedules the reminder and
 * recurring-transaction workers.
 */
package com.bridania.studytracker

import android.app.Application
import androidx.work.Configuration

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
import com.bridania.studytracker.data.StudyDatabase
import com.bridania.studytracker.data.TaskRepository
import com.bridania.studytracker.data.ThemePreferences
import com.bridania.studytracker.data.TimerController
import com.bridania.studytracker.data.TimerPreferences
import com.bridania.studytracker.data.UserRepository
import com.bridania.studytracker.notifications.NotificationHelper
import com.bridania.studytracker.notifications.RecurringTransactionWorker
import com.bridania.studytracker.notifications.ReminderWorker

/**
 * Implementing Configuration.Provider lets WorkManager take its configuration from this
 * Application subclass.
 */
class StudyTrackerApp : Application(), Configuration.Provider {
    val repository: SessionRepository by lazy {
        SessionRepository(StudyDatabase.getInstance(this).studySessionDao())
    }
    val projectRepository: ProjectRepository by lazy {
        ProjectRepository(StudyDatabase.getInstance(this).projectDao())
    }
    val timerPreferences: TimerPreferences by lazy { TimerPreferences(this) }
    val goalPreferences: GoalPreferences by lazy { GoalPreferences(this) }
    val taskRepository: TaskRepository by lazy {
        TaskRepository(StudyDatabase.getInstance(this).taskDao())
    }
    val eventRepository: EventRepository by lazy {
        EventRepository(StudyDatabase.getInstance(this).eventDao())
    }
    val moneyRepository: MoneyRepository by lazy {
        MoneyRepository(StudyDatabase.getInstance(this).moneyDao())
    }
    val customOptionRepository: CustomOptionRepository by lazy {
        CustomOptionRepository(StudyDatabase.getInstance(this).customOptionDao())
    }
    val budgetRepository: BudgetRepository by lazy {
        BudgetRepository(StudyDatabase.getInstance(this).budgetDao())
    }
    /**
     * Needs two DAOs, the recurring-transaction DAO and the money DAO, each fetched through its
     * own getInstance call.
     */
    val recurringTransactionRepository: RecurringTransactionRepository by lazy {
        RecurringTransactionRepository(
            recurringTransactionDao = StudyDatabase.getInstance(this).recurringTransactionDao(),
            moneyDao = StudyDatabase.getInstance(this).moneyDao()
        )
    }
    val securityPreferences: SecurityPreferences by lazy { SecurityPreferences(this) }
    val themePreferences: ThemePreferences by lazy { ThemePreferences(this) }
    /**
     * Reading timerController first also initializes repository and timerPreferences if nothing
     * has touched them yet, so the controller and other callers share those same objects.
     */
    val timerController: TimerController by lazy {
        TimerController(
            repository = repository,
            timerPreferences = timerPreferences,
        )
    }
    /**
     * These four repositories take no constructor arguments and use neither the database nor the
     * context.
     */
    val authRepository: AuthRepository by lazy { AuthRepository() }
    val cloudBackupRepository: CloudBackupRepository by lazy { CloudBackupRepository() }
    val userRepository: UserRepository by lazy { UserRepository() }
    val friendRepository: FriendRepository by lazy { FriendRepository() }

    // WorkManager starts on demand from this configuration: no merged manifest brings its start-up provider.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /**
     * Runs once per process start, before any activity, service or receiver is created.
     */
    override fun onCreate() {
        super.onCreate()
        // Channels are set up before either worker is scheduled.
        NotificationHelper.ensureChannels(this)
        ReminderWorker.schedule(this)
        RecurringTransactionWorker.schedule(this)
    }
}

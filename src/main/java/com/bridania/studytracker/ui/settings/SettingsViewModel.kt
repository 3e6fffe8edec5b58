package com.bridania.studytracker.ui.settings

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridania.studytracker.data.AuthRepository
import com.bridania.studytracker.data.BudgetRepository
import com.bridania.studytracker.data.CloudBackupRepository
import com.bridania.studytracker.data.EventRepository
import com.bridania.studytracker.data.MoneyRepository
import com.bridania.studytracker.data.ProjectRepository
import com.bridania.studytracker.data.RecurringTransactionRepository
import com.bridania.studytracker.data.SecurityPreferences
import com.bridania.studytracker.data.SessionRepository
import com.bridania.studytracker.data.TaskRepository
import com.bridania.studytracker.data.ThemeMode
import com.bridania.studytracker.data.ThemePreferences
import com.bridania.studytracker.util.BackupData
import com.bridania.studytracker.util.BackupManager
import com.bridania.studytracker.util.CsvExporter
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Drives Settings, which owns app-wide preferences and data-portability.
 *
 * Settings also owns the backup/restore flow: CSV export (one file per data type), full-backup
 * export/import (one JSON file carrying every data type at once), and manual cloud
 * backup/restore. The import/restore paths track how many entries were already present and
 * skipped (matched by content, not by ID, since new IDs are assigned on insert) so the UI can
 * surface that. A failure on the import and cloud paths is reported through the caller's
 * callback rather than being swallowed.
 */
class SettingsViewModel(
    private val appContext: Context,
    private val sessionRepository: SessionRepository,
    private val projectRepository: ProjectRepository,
    private val taskRepository: TaskRepository,
    private val eventRepository: EventRepository,
    private val moneyRepository: MoneyRepository,
    private val budgetRepository: BudgetRepository,
    private val recurringTransactionRepository: RecurringTransactionRepository,
    private val securityPreferences: SecurityPreferences,
    private val themePreferences: ThemePreferences,
    private val authRepository: AuthRepository,
    private val cloudBackupRepository: CloudBackupRepository
) : ViewModel() {

    val uiState: StateFlow<SettingsUiState> = combine(
        securityPreferences.settings,
        themePreferences.themeMode
    ) { securitySettings, themeMode ->
        SettingsUiState(
            security = securitySettings,
            themeMode = themeMode
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SettingsUiState())

    /** Signs the current user out. */
    fun signOut() {
        authRepository.signOut()
    }

    /** Turns the app lock on or off. */
    fun setAppLockEnabled(enabled: Boolean) {
        viewModelScope.launch { securityPreferences.setAppLockEnabled(enabled) }
    }

    /** Stores the chosen theme mode. */
    fun setThemeMode(mode: ThemeMode) {
        viewModelScope.launch { themePreferences.setThemeMode(mode) }
    }

    /** Exports the study-session history. */
    fun exportStudyCsv() {
        viewModelScope.launch {
            val sessions = sessionRepository.getAllSessions().first()
            CsvExporter.export(appContext, sessions)
        }
    }

    /** Exports every transaction still present locally on this device. */
    fun exportMoneyCsv() {
        viewModelScope.launch {
            val transactions = moneyRepository.getAll().first()
            CsvExporter.exportMoney(appContext, transactions)
        }
    }

    /** Exports every task still present locally on this device. */
    fun exportTasksCsv() {
        viewModelScope.launch {
            val tasks = taskRepository.getAll().first()
            CsvExporter.exportTasks(appContext, tasks)
        }
    }

    /** Exports the events returned by the repository's default query. */
    fun exportEventsCsv() {
        viewModelScope.launch {
            val events = eventRepository.getAll().first()
            CsvExporter.exportEvents(appContext, events)
        }
    }

    /** Gathers every data type's current local snapshot into one `BackupData`, so full export
     * and cloud upload build their backup from the same set of rows. */
    private suspend fun buildBackupData(): BackupData = BackupData(
        sessions = sessionRepository.getAllSessions().first(),
        projects = projectRepository.getActiveProjects().first(),
        tasks = taskRepository.getAll().first(),
        events = eventRepository.getAll().first(),
        transactions = moneyRepository.getAll().first(),
        budgets = budgetRepository.getAll().first(),
        recurring = recurringTransactionRepository.getAll().first()
    )

    /** Applies a parsed backup locally, skipping anything that already exists by content match.
     * Counts newly-added vs already-present so both cloud restore and file import can surface
     * "imported X, skipped Y". Shared by `importBackup` (file) and `downloadFromCloud` (cloud) so
     * the two restore paths behave identically. This is an additive-only merge. */
    private suspend fun applyBackupData(data: BackupData): String {
        // Projects come first: the backup's project ids are mapped to the local ids, new or
        // already present, and sessions, tasks and events take the local id.
        var projectsAdded = 0
        val existingProjects = projectRepository.getActiveProjects().first()
        val existingProjectKeys = existingProjects.map { it.name to it.deadlineMillis }.toMutableSet()
        val projectIds = existingProjects.associate { (it.name to it.deadlineMillis) to it.id }.toMutableMap()
        for (p in data.projects) {
            if (existingProjectKeys.add(p.name to p.deadlineMillis)) {
                projectIds[p.name to p.deadlineMillis] = projectRepository.addProject(p.copy(id = 0))
                projectsAdded++
            }
        }
        val localProjectId: Map<Long?, Long?> = data.projects.associate { it.id to projectIds[it.name to it.deadlineMillis] }

        var sessionsAdded = 0
        val existingSessionKeys = sessionRepository.getAllSessions().first()
            .map { Triple(it.subject, it.startTimeMillis, it.durationMillis) }.toMutableSet()
        for (s in data.sessions) {
            if (existingSessionKeys.add(Triple(s.subject, s.startTimeMillis, s.durationMillis))) {
                sessionRepository.addSession(s.copy(id = 0, projectId = localProjectId[s.projectId]))
                sessionsAdded++
            }
        }

        var tasksAdded = 0
        val existingTaskKeys = taskRepository.getAll().first()
            .map { Triple(it.title, it.dueDateMillis, it.notes) }.toMutableSet()
        for (t in data.tasks) {
            if (existingTaskKeys.add(Triple(t.title, t.dueDateMillis, t.notes))) {
                taskRepository.addTask(t.copy(id = 0, projectId = localProjectId[t.projectId]))
                tasksAdded++
            }
        }

        var eventsAdded = 0
        val existingEventKeys = eventRepository.getAll().first()
            .map { Triple(it.title, it.startMillis, it.endMillis) }.toMutableSet()
        for (e in data.events) {
            if (existingEventKeys.add(Triple(e.title, e.startMillis, e.endMillis))) {
                eventRepository.addEvent(e.copy(id = 0, projectId = localProjectId[e.projectId]))
                eventsAdded++
            }
        }

        var transactionsAdded = 0
        val existingTxnKeys = moneyRepository.getAll().first()
            .map { listOf(it.amount, it.type, it.category, it.dateMillis, it.counterparty) }.toMutableSet()
        for (t in data.transactions) {
            if (existingTxnKeys.add(listOf(t.amount, t.type, t.category, t.dateMillis, t.counterparty))) {
                moneyRepository.addTransaction(t.copy(id = 0))
                transactionsAdded++
            }
        }

        var budgetsAdded = 0
        val existingBudgetKeys = budgetRepository.getAll().first().map { it.category }.toMutableSet()
        for (b in data.budgets) {
            if (existingBudgetKeys.add(b.category)) {
                budgetRepository.addBudget(b.copy(id = 0))
                budgetsAdded++
            }
        }

        var recurringAdded = 0
        val existingRecurringKeys = recurringTransactionRepository.getAll().first()
            .map { listOf(it.amount, it.type, it.category, it.dayOfMonth, it.counterparty) }.toMutableSet()
        for (r in data.recurring) {
            if (existingRecurringKeys.add(listOf(r.amount, r.type, r.category, r.dayOfMonth, r.counterparty))) {
                recurringTransactionRepository.addRecurring(r.copy(id = 0))
                recurringAdded++
            }
        }

        val totalIncoming = data.sessions.size + data.projects.size +
            data.tasks.size + data.events.size + data.transactions.size +
            data.budgets.size + data.recurring.size
        val totalAdded = sessionsAdded + projectsAdded + tasksAdded + eventsAdded +
            transactionsAdded + budgetsAdded + recurringAdded
        val totalSkipped = totalIncoming - totalAdded
        return "$sessionsAdded sessions, $projectsAdded projects, $tasksAdded tasks, " +
            "$eventsAdded events, $transactionsAdded transactions, $budgetsAdded budgets, " +
            "$recurringAdded recurring" +
            if (totalSkipped > 0) " ($totalSkipped already present, skipped)" else ""
    }

    /** Builds one JSON backup of every data type currently present locally and exports it. */
    fun exportFullBackup() {
        viewModelScope.launch {
            BackupManager.export(appContext, buildBackupData())
        }
    }

    /** Imports a backup file chosen by the user, applying it locally and reporting the outcome
     * through `onResult`. */
    fun importBackup(uri: Uri, onResult: (ImportResult) -> Unit) {
        viewModelScope.launch {
            val data = BackupManager.parse(appContext, uri)
            if (data == null) {
                onResult(ImportResult.Failure)
                return@launch
            }
            onResult(ImportResult.Success(applyBackupData(data)))
        }
    }

    /** Uploads the current local backup to the cloud under the signed-in user's id and reports
     * the result through `onResult`. */
    fun uploadToCloud(onResult: (CloudSyncResult) -> Unit) {
        val uid = authRepository.currentUid()
        if (uid == null) {
            onResult(CloudSyncResult.NotSignedIn)
            return
        }
        viewModelScope.launch {
            try {
                val json = BackupManager.toJsonString(buildBackupData())
                cloudBackupRepository.upload(uid, json)
                onResult(CloudSyncResult.UploadSuccess)
            } catch (e: Exception) {
                onResult(CloudSyncResult.Failure(e.message ?: "Upload failed"))
            }
        }
    }

    /** Downloads the signed-in user's cloud backup and merges it into the local database the
     * same way a manual file import does (`applyBackupData`). Reports the result through
     * `onResult`. */
    fun downloadFromCloud(onResult: (CloudSyncResult) -> Unit) {
        val uid = authRepository.currentUid()
        if (uid == null) {
            onResult(CloudSyncResult.NotSignedIn)
            return
        }
        viewModelScope.launch {
            try {
                val json = cloudBackupRepository.download(uid)
                if (json == null) {
                    onResult(CloudSyncResult.NoCloudBackupFound)
                    return@launch
                }
                val data = BackupManager.fromJsonString(json)
                onResult(CloudSyncResult.DownloadSuccess(applyBackupData(data)))
            } catch (e: Exception) {
                onResult(CloudSyncResult.Failure(e.message ?: "Download failed"))
            }
        }
    }
}

package com.bridania.studytracker.util

import com.bridania.studytracker.data.Budget
import com.bridania.studytracker.data.EventItem
import com.bridania.studytracker.data.MoneyTransaction
import com.bridania.studytracker.data.Project
import com.bridania.studytracker.data.RecurringTransaction
import com.bridania.studytracker.data.StudySession
import com.bridania.studytracker.data.TaskItem

/** Everything the user owns in one place, for backup / restore. */
data class BackupData(
    val sessions: List<StudySession> = emptyList(),
    val projects: List<Project> = emptyList(),
    val tasks: List<TaskItem> = emptyList(),
    val events: List<EventItem> = emptyList(),
    val transactions: List<MoneyTransaction> = emptyList(),
    val budgets: List<Budget> = emptyList(),
    val recurring: List<RecurringTransaction> = emptyList()
)

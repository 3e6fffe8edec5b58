package com.bridania.studytracker.notifications

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit

/** One planner reminder per task or event id, run by ReminderWorker at its time. */
object ReminderScheduler {

    fun scheduleTaskReminder(context: Context, taskId: Long, title: String, reminderMillis: Long) {
        schedule(context, taskWorkName(taskId), title, "Task reminder", reminderMillis)
    }

    fun cancelTaskReminder(context: Context, taskId: Long) {
        WorkManager.getInstance(context).cancelUniqueWork(taskWorkName(taskId))
    }

    fun scheduleEventReminder(context: Context, eventId: Long, title: String, reminderMillis: Long) {
        schedule(context, eventWorkName(eventId), title, "Event reminder", reminderMillis)
    }

    fun cancelEventReminder(context: Context, eventId: Long) {
        WorkManager.getInstance(context).cancelUniqueWork(eventWorkName(eventId))
    }

    private fun taskWorkName(taskId: Long) = "task_reminder_$taskId"

    private fun eventWorkName(eventId: Long) = "event_reminder_$eventId"

    // The work name also gives the notification id, so tasks and events don't share ids.
    private fun schedule(context: Context, workName: String, title: String, text: String, reminderMillis: Long) {
        val request = OneTimeWorkRequestBuilder<ReminderWorker>()
            .setInitialDelay(reminderMillis - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
            .setInputData(
                workDataOf(
                    ReminderWorker.KEY_NOTIFICATION_ID to workName.hashCode(),
                    ReminderWorker.KEY_TITLE to title,
                    ReminderWorker.KEY_TEXT to text
                )
            )
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, request)
    }
}

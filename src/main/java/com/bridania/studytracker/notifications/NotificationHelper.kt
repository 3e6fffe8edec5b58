package com.bridania.studytracker.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bridania.studytracker.util.TimeUtils

object NotificationHelper {
    const val TIMER_CHANNEL_ID = "timer"
    const val REMINDER_CHANNEL_ID = "reminders"
    const val TIMER_NOTIFICATION_ID = 1

    fun ensureChannels(context: Context) {
        val manager = NotificationManagerCompat.from(context)
        manager.createNotificationChannel(
            NotificationChannel(TIMER_CHANNEL_ID, "Study timer", NotificationManager.IMPORTANCE_LOW)
        )
        manager.createNotificationChannel(
            NotificationChannel(REMINDER_CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT)
        )
    }

    /** The ongoing notification of the running or paused timer; posting it again updates it. */
    fun showTimerNotification(context: Context, subject: String, elapsedMillis: Long, isPaused: Boolean) {
        val elapsed = TimeUtils.formatDuration(elapsedMillis)
        val notification = NotificationCompat.Builder(context, TIMER_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setContentTitle(subject)
            .setContentText(if (isPaused) "Paused · $elapsed" else elapsed)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
        NotificationManagerCompat.from(context).notify(TIMER_NOTIFICATION_ID, notification)
    }

    fun cancelTimerNotification(context: Context) {
        NotificationManagerCompat.from(context).cancel(TIMER_NOTIFICATION_ID)
    }

    fun showPlannerReminder(context: Context, id: Int, title: String, text: String) {
        val notification = NotificationCompat.Builder(context, REMINDER_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(id, notification)
    }
}

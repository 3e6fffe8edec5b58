/*
 * Checks the app's background effects under Robolectric. At start, the notification channels and
 * both periodic works are created. The daily reminder posts only when enabled and nothing is
 * logged today. A task reminder fires at its time while a cancelled one does not. The recurring
 * worker books an entry once. The widget and the ongoing timer notification follow timer start and
 * stop. Each test switches to a test WorkManager with a synchronous executor first, and resets the
 * shared database and DataStores afterwards.
 */
package com.bridania.studytracker

import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.bridania.studytracker.data.RecurringTransaction
import com.bridania.studytracker.data.StudyDatabase
import com.bridania.studytracker.data.StudySession
import com.bridania.studytracker.data.TaskItem
import com.bridania.studytracker.notifications.NotificationHelper
import com.bridania.studytracker.notifications.RecurringTransactionWorker
import com.bridania.studytracker.notifications.ReminderScheduler
import com.bridania.studytracker.notifications.ReminderWorker
import com.bridania.studytracker.util.TimeUtils
import com.bridania.studytracker.widget.StudyWidgetProvider
import com.bridania.studytracker.widget.StudyWidgetUpdater
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class NotificationsTest {
    private val app = ApplicationProvider.getApplicationContext<StudyTrackerApp>()
    private val manager = app.getSystemService(NotificationManager::class.java)!!
    /**
     * Robolectric shadow of the notification manager, used to read posted notifications back by
     * title or id.
     */
    private val notifications = shadowOf(manager)
    private lateinit var wm: WorkManager

    @Before fun initWork() {
        // The app's start already scheduled on whatever WorkManager the JVM had (a real one in its first
        // test, whose recurring work would run at once): stop it before the test one takes over.
        WorkManager.getInstance(app).cancelAllWork().result.get()
        // The synchronous executor runs WorkManager's own bookkeeping on the calling thread, so
        // enqueue and cancel take effect before the next statement.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        wm = WorkManager.getInstance(app)
    }

    // StudyDatabase and the DataStores are process-wide: a fresh database and fresh stores for the next test.
    @After fun reset() {
        forgetDataStores()
        StudyDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The test clears this list with cancelAll before checking again that a title was not posted.
     */
    private fun posted(title: String) = notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == title }

    // A CoroutineWorker runs on Dispatchers.Default, not on the SynchronousExecutor: wait until it has run.
    private fun settled(name: String): WorkInfo {
        // single() fails unless exactly one work exists under the unique name. The loop polls
        // every 20 ms for up to 10 seconds while the work is RUNNING, then returns the last state
        // seen.
        var info = wm.getWorkInfosForUniqueWork(name).get().single()
        val until = System.currentTimeMillis() + 10_000
        while (info.state == WorkInfo.State.RUNNING && System.currentTimeMillis() < until) {
            Thread.sleep(20); info = wm.getWorkInfosForUniqueWork(name).get().single()
        }
        return info
    }

    @Test fun startMakesChannelsAndSchedulesBothWorksOnceNear8pm() {
        // After a second start, each unique work must still hold a single entry, which single()
        // checks below.
        app.onCreate() // started again, as after a restart, now on the test WorkManager
        app.onCreate()
        assertNotNull(manager.getNotificationChannel(NotificationHelper.TIMER_CHANNEL_ID))
        assertNotNull(manager.getNotificationChannel(NotificationHelper.REMINDER_CHANNEL_ID))
        val recurring = settled(RecurringTransactionWorker.WORK_NAME) // runs at once, then once a day
        assertEquals(WorkInfo.State.ENQUEUED, recurring.state)
        // A next run more than 23 hours away (23 × 3,600,000 ms) shows that the immediate first
        // run is already spent.
        assertTrue(recurring.nextScheduleTimeMillis - System.currentTimeMillis() > 23 * 3_600_000L)
        val daily = wm.getWorkInfosForUniqueWork(ReminderWorker.DAILY_WORK_NAME).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, daily.state)
        // The next daily run must fall in the 8 p.m. hour of the local calendar and within the
        // coming 24 hours.
        assertEquals(20, Calendar.getInstance().apply { timeInMillis = daily.nextScheduleTimeMillis }.get(Calendar.HOUR_OF_DAY))
        assertTrue(daily.nextScheduleTimeMillis - System.currentTimeMillis() in 0..24 * 3_600_000L)
    }

    @Test fun dailyReminderOnlyWhenOnAndNothingLoggedToday() = runBlocking {
        val title = "Time to study"
        // doWork is called directly, so the worker runs inline and only its posted notifications
        // are checked.
        TestListenableWorkerBuilder<ReminderWorker>(app).build().doWork()
        assertFalse(posted(title)) // reminder off
        app.goalPreferences.setReminderEnabled(true)
        TestListenableWorkerBuilder<ReminderWorker>(app).build().doWork()
        assertTrue(posted(title))
        manager.cancelAll()
        val now = System.currentTimeMillis()
        // A one-minute session dated today must suppress the reminder even while it is enabled.
        app.repository.addSession(StudySession(subject = "Math", startTimeMillis = now - 60_000, endTimeMillis = now, durationMillis = 60_000, dateKey = TimeUtils.todayKey()))
        TestListenableWorkerBuilder<ReminderWorker>(app).build().doWork()
        assertFalse(posted(title))
    }

    @Test fun taskReminderPostsAtItsTimeAndTickingDoneCancelsIt() = runBlocking {
        // One hour ahead, so the reminder can only fire early when the test driver forces it.
        val at = System.currentTimeMillis() + 3_600_000
        // as PlannerViewModel.addTask, then toggleTaskDone for the second task
        val id = app.taskRepository.addTask(TaskItem(title = "Read chapter 3", reminderMillis = at))
        ReminderScheduler.scheduleTaskReminder(app, id, "Read chapter 3", at)
        val done = app.taskRepository.addTask(TaskItem(title = "Hand in essay", reminderMillis = at))
        ReminderScheduler.scheduleTaskReminder(app, done, "Hand in essay", at)
        ReminderScheduler.cancelTaskReminder(app, done)

        // Unique works are named task_reminder_ followed by the task id.
        val work = wm.getWorkInfosForUniqueWork("task_reminder_$id").get().single()
        // The scheduled time may differ from the requested one by under a second, covering the
        // time between computing the value and enqueuing.
        assertTrue(Math.abs(work.nextScheduleTimeMillis - at) < 1_000)
        assertFalse(posted("Read chapter 3"))
        // Marking the initial delay as met runs the work now instead of in an hour.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        assertEquals(WorkInfo.State.SUCCEEDED, settled("task_reminder_$id").state)
        assertTrue(posted("Read chapter 3"))
        assertEquals(WorkInfo.State.CANCELLED, settled("task_reminder_$done").state)
        assertFalse(posted("Hand in essay"))
    }

    @Test fun recurringWorkerBooksADueEntryOnce() = runBlocking {
        app.recurringTransactionRepository.addRecurring(RecurringTransaction(amount = 30.0, type = "EXPENSE", category = "Rent", dayOfMonth = 1))
        TestListenableWorkerBuilder<RecurringTransactionWorker>(app).build().doWork()
        TestListenableWorkerBuilder<RecurringTransactionWorker>(app).build().doWork()
        // Two runs must leave a single 30.0 entry in the money repository.
        assertEquals(listOf(30.0), app.moneyRepository.getAll().first().map { it.amount })
    }

    @Test fun timerNotificationAndWidgetFollowStartAndStop() = runBlocking {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // The shadow places one widget and returns its inflated view, whose text views the updater
        // fills.
        val view = widgets.getViewFor(widgets.createWidget(StudyWidgetProvider::class.java, R.layout.study_widget))
        fun text(id: Int) = view.findViewById<TextView>(id)!!.text.toString()
        // With no timer running and nothing logged, the widget shows today's total as "0m".
        assertEquals("Today" to "0m", text(R.id.widget_title) to text(R.id.widget_status))

        // as HomeViewModel.startTimer
        app.timerController.startTimer("Physics", "Other", null, "")
        StudyWidgetUpdater.updateAll(app)
        NotificationHelper.showTimerNotification(app, "Physics", 0L, isPaused = false)
        assertEquals("Physics" to "Studying", text(R.id.widget_title) to text(R.id.widget_status))
        val shown = notifications.getNotification(NotificationHelper.TIMER_NOTIFICATION_ID)
        assertEquals("Physics", shown.extras.getString(Notification.EXTRA_TITLE))
        // The ongoing flag is tested as one bit of the flags mask, since other flags may be set
        // alongside it.
        assertTrue(shown.flags and Notification.FLAG_ONGOING_EVENT != 0)

        // as HomeViewModel.stopTimer
        NotificationHelper.cancelTimerNotification(app)
        app.timerController.stopTimer()
        StudyWidgetUpdater.updateAll(app)
        // After stop, the notification is gone and the widget falls back to the Today title.
        assertNull(notifications.getNotification(NotificationHelper.TIMER_NOTIFICATION_ID))
        assertEquals("Today", text(R.id.widget_title))
    }
}

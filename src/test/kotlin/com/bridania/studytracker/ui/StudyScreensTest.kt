/*
 * Drives HomeScreen, HistoryScreen and StatsScreen through ViewModels made by AppViewModelFactory.
 * It checks what the timer, manual entry, goals and stats write to the database and DataStores,
 * and what the screens show. All screens share one setContent: show swaps the composable held in a
 * mutable state, then waits for idle. Small helpers read sessions, the stored active timer and the
 * goals by blocking on each flow's first value. After every test the DataStores and
 * StudyDatabase.INSTANCE are dropped, so the next test starts empty.
 */
package com.bridania.studytracker.ui

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bridania.studytracker.StudyTrackerApp
import com.bridania.studytracker.forgetDataStores
import com.bridania.studytracker.data.Project
import com.bridania.studytracker.data.StudyDatabase
import com.bridania.studytracker.data.StudySession
import com.bridania.studytracker.ui.history.HistoryScreen
import com.bridania.studytracker.ui.history.HistoryViewModel
import com.bridania.studytracker.ui.home.HomeScreen
import com.bridania.studytracker.ui.home.HomeViewModel
import com.bridania.studytracker.ui.stats.StatsScreen
import com.bridania.studytracker.ui.stats.StatsViewModel
import com.bridania.studytracker.ui.theme.StudyTrackerTheme
import com.bridania.studytracker.util.TimeUtils
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class StudyScreensTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * This is a getter because field initializers run before the rule starts the activity; the
     * Application is read only when first used.
     */
    private val app get() = rule.activity.application as StudyTrackerApp
    /**
     * Holds the screen being shown. Replacing it recomposes the content that show sets once.
     */
    private val screen = mutableStateOf<@Composable () -> Unit>({})

    // ViewModels come from AppViewModelFactory, built from the StudyTrackerApp fields as MainActivity builds it.
    private inline fun <reified T : ViewModel> vm(): T = ViewModelProvider(
        rule.activity,
        app.run {
            // The arguments follow the factory's constructor order, one per app field.
            AppViewModelFactory(
                this, repository, projectRepository, taskRepository, eventRepository, moneyRepository,
                customOptionRepository, budgetRepository, recurringTransactionRepository, securityPreferences,
                themePreferences, timerPreferences, goalPreferences, timerController, authRepository,
                cloudBackupRepository, userRepository, friendRepository
            )
        }
    )[T::class.java]

    /**
     * Guards setContent, which the rule allows only once per test.
     */
    private var started = false

    private fun show(content: @Composable () -> Unit) {
        screen.value = content
        if (!started) {
            started = true
            rule.setContent { StudyTrackerTheme(darkTheme = false) { screen.value() } }
        }
        rule.waitForIdle()
    }

    private fun sessions() = runBlocking { app.repository.getAllSessions().first() }
    private fun active() = runBlocking { app.timerPreferences.activeSession.first() }
    private fun goals() = runBlocking { app.goalPreferences.goals.first() }
    /**
     * Polls the condition for up to 10 s, for saves that finish asynchronously.
     */
    private fun waitFor(check: () -> Boolean) = rule.waitUntil(10_000) { check() }
    /**
     * Scrolls first, because the control may sit below the visible part of the screen.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    // StudyDatabase.INSTANCE and the DataStores outlive the per-test Application in this JVM: drop them, so the
    // next test gets a fresh database (left open, since this test's ViewModels may still read it) and stores.
    @After fun resetDatabase() {
        forgetDataStores()
        StudyDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Test fun timerSessionIsListedInHistoryUnderTodayAndDeleted() {
        val projectId = runBlocking { app.projectRepository.addProject(Project(name = "Thesis")) }
        val home = vm<HomeViewModel>()
        show { HomeScreen(home) }
        field("Subject").performTextInput("Calculus")
        click("Project: none")
        rule.onNodeWithText("No project").assertExists()
        rule.onNodeWithText("Thesis").performClick()
        rule.onNodeWithText("Project: Thesis").assertExists()
        click("Start")
        // Each timer button updates the stored active session asynchronously, so each click waits
        // for the DataStore to change.
        waitFor { active() != null }
        Thread.sleep(1_200) // stopTimer keeps only sessions over one second of real time
        click("Pause")
        waitFor { active()?.isPaused == true }
        click("Resume")
        waitFor { active()?.isPaused == false }
        click("Stop")
        // Stopping saves the session asynchronously, so the test waits for the row to appear.
        waitFor { sessions().size == 1 }
        val saved = sessions().single()
        assertEquals("Calculus", saved.subject)
        assertEquals(projectId, saved.projectId)
        assertEquals(TimeUtils.todayKey(), saved.dateKey)

        val history = vm<HistoryViewModel>()
        show { HistoryScreen(history) }
        waitFor { rule.onAllNodes(hasText("Calculus")).fetchSemanticsNodes().isNotEmpty() }
        // History groups sessions under a date header, here today's.
        rule.onNodeWithText(TimeUtils.displayDate(TimeUtils.todayKey())).assertExists()
        rule.onNodeWithText(TimeUtils.formatDuration(saved.durationMillis)).assertExists()
        rule.onNodeWithContentDescription("Delete session").performClick()
        waitFor { sessions().isEmpty() }
        waitFor { rule.onAllNodes(hasText("Calculus")).fetchSemanticsNodes().isEmpty() }
    }

    @Test fun runningTimerComesBackAfterARestart() {
        runBlocking { app.timerController.startTimer("Organic", "Lecture", null, "") }
        // A HomeViewModel made after the restart picks the stored timer up and keeps it running.
        val home = vm<HomeViewModel>()
        show { HomeScreen(home) }
        waitFor { rule.onAllNodes(hasText("Pause")).fetchSemanticsNodes().isNotEmpty() }
        // field() matches by text, so this finds the subject field by the value the restored timer
        // put in it.
        field("Organic").assertExists()
    }

    @Test fun manualEntryOfOneHourThirtyLandsOnTheChosenEarlierDate() {
        val home = vm<HomeViewModel>()
        show { HomeScreen(home) }
        field("Subject").performTextInput("Essay")
        click("Add time manually")
        field("Hours").performTextInput("1")
        field("Minutes").performTextInput("30")
        rule.onNodeWithText("Date:", substring = true).performClick()
        // The 15th of the previous month, picked in the calendar.
        val day = Calendar.getInstance().apply { add(Calendar.MONTH, -1); set(Calendar.DAY_OF_MONTH, 15) }
        // The picker opens on the current month, so one step back reaches the previous month.
        rule.onNodeWithContentDescription("Change to previous month").performClick()
        // The day cell is matched by its date written out in US English: month name, day and year.
        rule.onNode(hasText(SimpleDateFormat("MMMM d, yyyy", Locale.US).format(day.time), substring = true)).performClick()
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Add").performClick()
        waitFor { sessions().size == 1 }
        val saved = sessions().single()
        // The stored key must match the 15th chosen in the Calendar, not today.
        assertEquals(TimeUtils.dateKeyFor(day.timeInMillis), saved.dateKey)
        assertEquals(90 * 60_000L, saved.durationMillis)
        assertEquals("Essay", saved.subject)
    }

    @Test fun pomodoroSwitchAndGoalFieldsAreSavedInGoalPreferences() {
        val home = vm<HomeViewModel>()
        show { HomeScreen(home) }
        // onNode needs exactly one match, so the Pomodoro switch must be the only toggleable node
        // on the home screen.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        waitFor { goals().pomodoroEnabled }
        // 25 minutes of running timer bring the break notification.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        click("Start")
        // 1500 one-second idle steps move the main looper's clock forward 25 minutes. Of all
        // posted notifications, exactly one titled for Pomodoro is expected.
        repeat(25 * 60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) } // one timer tick each
        assertEquals(
            listOf("Pomodoro: time for a break"),
            notifications.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }.filter { it!!.startsWith("Pomodoro") }
        )
        click("Stop")

        // The goal is set directly in the preferences, so the Stats field must first show the
        // stored 45.
        runBlocking { app.goalPreferences.setDailyGoalMinutes(45) }
        val stats = vm<StatsViewModel>()
        show { StatsScreen(stats) }
        waitFor { rule.onAllNodes(hasSetTextAction() and hasText("45")).fetchSemanticsNodes().isNotEmpty() } // the stored goal
        field("Daily goal (min)").performTextReplacement("90")
        field("Weekly goal (min)").performTextReplacement("300")
        waitFor { goals().dailyGoalMinutes == 90 && goals().weeklyGoalMinutes == 300 }
        // 300 minutes is shown as 5h 0m, and no sessions exist, so the week total is 0m.
        rule.onNodeWithText("This week: 0m / 5h 0m").assertExists()
    }

    @Test fun statsShowTotalsTopSubjectBestDayAndCategoryLegend() {
        val now = System.currentTimeMillis()
        // Unlike the midnight-based rows in DataLayerTest, these start at the current time minus
        // whole days, with keys from dateKeyFor.
        fun seed(daysAgo: Int, subject: String, category: String, minutes: Long) = runBlocking {
            val start = now - daysAgo * 86_400_000L
            app.repository.addSession(
                StudySession(
                    subject = subject, startTimeMillis = start, endTimeMillis = start + minutes * 60_000L,
                    durationMillis = minutes * 60_000L, dateKey = TimeUtils.dateKeyFor(start), category = category
                )
            )
        }
        seed(0, "Math", "Lecture", 60)
        seed(2, "Math", "Reading", 80)
        seed(10, "Physics", "Practice", 120)
        seed(40, "History", "Revision", 45) // outside the 30-day window: all-time only

        val stats = vm<StatsViewModel>()
        show { StatsScreen(stats) }
        // All-time total: 60 + 80 + 120 + 45 = 305 min, shown as 5h 5m.
        waitFor { rule.onAllNodes(hasText("5h 5m")).fetchSemanticsNodes().isNotEmpty() }
        // Week total: 60 + 80 = 140 min.
        rule.onNodeWithText("2h 20m").assertExists() // week
        // 30-day total: 60 + 80 + 120 = 260 min. onFirst is used because the same text appears
        // twice.
        rule.onAllNodes(hasText("4h 20m")).onFirst().assertExists() // month (and the donut centre)
        rule.onNodeWithText("Top subject (30d): Math").assertExists()
        // The best day is the 120-minute Physics day 10 days back, ahead of 80 and 60 min on the
        // other days.
        val bestKey = TimeUtils.dateKeyFor(now - 10 * 86_400_000L)
        rule.onNodeWithText("Best day: ${TimeUtils.displayDate(bestKey)} — 2h").assertExists()
        // The legend lists categories from the 30-day window only, so Revision, at 40 days back,
        // must not appear anywhere.
        rule.onNodeWithText("Lecture: 1h").assertExists()
        rule.onNodeWithText("Reading: 1h 20m").assertExists()
        rule.onNodeWithText("Practice: 2h").assertExists()
        assertEquals(0, rule.onAllNodes(hasText("Revision", substring = true)).fetchSemanticsNodes().size)
    }
}

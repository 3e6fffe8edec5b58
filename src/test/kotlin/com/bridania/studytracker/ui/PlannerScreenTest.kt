/*
 * Drives PlannerScreen in a bare ComponentActivity through Compose semantics. One test adds a task
 * with a due date, project and reminder, ticks it done and deletes it. The other adds a timed
 * event for tomorrow and deletes it. setUp installs a WorkManager test instance with a synchronous
 * executor before the ViewModel is built, so reminder work lands in it and can be read at once by
 * unique name. Each step checks the screen against rows read back from the app's repositories.
 */
package com.bridania.studytracker.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.bridania.studytracker.StudyTrackerApp
import com.bridania.studytracker.data.Project
import com.bridania.studytracker.ui.planner.PlannerScreen
import com.bridania.studytracker.ui.planner.PlannerViewModel
import com.bridania.studytracker.ui.theme.StudyTrackerTheme
import com.bridania.studytracker.util.TimeUtils
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PlannerScreenTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()
    private val app: StudyTrackerApp = ApplicationProvider.getApplicationContext()
    private lateinit var viewModel: PlannerViewModel

    @Before
    fun setUp() {
        // This must run before the ViewModel or the screen asks WorkManager for an instance, so
        // reminders are enqueued into this test instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        // Built from the app's fields as AppViewModelFactory does; the factory compiles only with every ViewModel.
        viewModel = PlannerViewModel(app, app.taskRepository, app.eventRepository, app.projectRepository)
    }

    /**
     * single() fails unless exactly one work entry is stored under the name.
     */
    private fun reminderState(name: String) =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single().state

    private fun open() {
        // The rule allows setContent only once, so each test calls open once.
        composeRule.setContent { StudyTrackerTheme(darkTheme = false) { PlannerScreen(viewModel) } }
    }

    @Test
    fun taskWithDueDateReminderAndProjectIsTickedDoneThenDeleted() {
        runBlocking { app.projectRepository.addProject(Project(name = "Thesis")) }
        open()
        composeRule.onNodeWithContentDescription("Add task").performClick()
        composeRule.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Read chapter 2")
        composeRule.onNodeWithText("Set due date (optional)").performClick()
        // The due date is three days ahead, typed through the picker's text mode.
        composeRule.pickDate(LocalDate.now().plusDays(3))
        // The project list fills from a flow, so the test waits for Thesis to appear before
        // clicking it.
        composeRule.waitForText("Thesis")
        composeRule.onNodeWithText("Thesis").performClick()
        // onNode needs exactly one match, so the reminder switch must be the only toggleable node
        // in the dialog here. The switch is scrolled into view before it is clicked.
        composeRule.onNode(isToggleable()).performScrollTo().performClick() // the reminder switch
        composeRule.onNode(hasSetTextAction() and hasText("Reminder hour")).performTextReplacement("18")
        composeRule.onNode(hasSetTextAction() and hasText("Reminder min")).performTextReplacement("30")
        composeRule.onNodeWithText("Add").performClick()

        composeRule.waitForText("Read chapter 2")
        val task = runBlocking { app.taskRepository.getAll().first().single() }
        assertEquals(LocalDate.now().plusDays(3).toString(), TimeUtils.dateKeyFor(task.dueDateMillis!!))
        // The reminder must fall on the due date's day at 18:30, built the same way with
        // atHourOfDay.
        assertEquals(TimeUtils.atHourOfDay(task.dueDateMillis!!, 18, 30), task.reminderMillis)
        composeRule.onNodeWithText("Thesis").assertExists()
        composeRule.onNodeWithText("Reminder: ${TimeUtils.displayDateTime(task.reminderMillis!!)}").assertExists()
        // The reminder work is named task_reminder_ followed by the task id.
        assertEquals(WorkInfo.State.ENQUEUED, reminderState("task_reminder_${task.id}"))

        // With the dialog closed, the only toggleable node is the task's done control in the list.
        composeRule.onNode(isToggleable()).performClick()
        // The done flag is saved asynchronously, so the test polls the repository for up to 5 s.
        composeRule.waitUntil(5_000) { runBlocking { app.taskRepository.getAll().first().single().isDone } }
        composeRule.onNode(isToggleable()).assertIsOn()
        // Marking the task done must cancel its enqueued reminder.
        assertEquals(WorkInfo.State.CANCELLED, reminderState("task_reminder_${task.id}"))

        composeRule.onNodeWithContentDescription("Delete").performClick()
        composeRule.waitForText("Read chapter 2", present = false)
        assertTrue(runBlocking { app.taskRepository.getAll().first().isEmpty() })
    }

    @Test
    fun eventTomorrowShowsItsSpanAndIsDeleted() {
        open()
        composeRule.onNodeWithText("Events").performClick()
        composeRule.onNodeWithContentDescription("Add event").performClick()
        composeRule.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Lab")
        composeRule.onNodeWithText("Date:", substring = true).performClick()
        composeRule.pickDate(LocalDate.now().plusDays(1))
        composeRule.onNode(hasSetTextAction() and hasText("Start hour")).performTextInput("10")
        composeRule.onNode(hasSetTextAction() and hasText("End hour")).performTextInput("11")
        composeRule.onNode(hasSetTextAction() and hasText("End min")).performTextInput("30")
        composeRule.onNodeWithText("Add").performClick()

        // The start minute field is left empty, and the test expects it to count as 0, giving
        // 10:00.
        composeRule.waitForText("10:00 AM – 11:30 AM")
        val event = runBlocking { app.eventRepository.getAll().first().single() }
        assertEquals(LocalDate.now().plusDays(1).toString(), TimeUtils.dateKeyFor(event.startMillis))
        // The span from 10:00 to 11:30 is 90 minutes.
        assertEquals(90 * 60_000L, event.endMillis!! - event.startMillis)
        composeRule.onNodeWithText("${TimeUtils.displayDateShort(event.startMillis)}, 10:00 AM – 11:30 AM")
            .assertExists()

        composeRule.onNodeWithContentDescription("Delete").performClick()
        composeRule.waitForText("Lab", present = false)
    }
}

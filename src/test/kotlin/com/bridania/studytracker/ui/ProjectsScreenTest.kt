/*
 * Defines two ComposeTestRule helpers shared by the screen tests: pickDate types a date into the
 * picker, and waitForText polls for text to appear or go. The test drives ProjectsScreen: a
 * project with a deadline shows its days left, then its logged time once a session is linked to
 * it, and is then deleted. A second project, with a deadline just after the next daylight-saving
 * gap, checks that the days-left count stays whole. The default time zone is set once for the
 * class, before any test runs.
 */
package com.bridania.studytracker.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bridania.studytracker.StudyTrackerApp
import com.bridania.studytracker.data.StudySession
import com.bridania.studytracker.ui.projects.ProjectsScreen
import com.bridania.studytracker.ui.projects.ProjectsViewModel
import com.bridania.studytracker.ui.theme.StudyTrackerTheme
import com.bridania.studytracker.util.TimeUtils
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.TimeZone
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** In the date picker of an add dialog: switch to typing, type [date], confirm. */
fun ComposeTestRule.pickDate(date: LocalDate) {
    // Text mode lets the date be typed instead of being found in the calendar grid.
    onNodeWithContentDescription("Switch to text input mode").performClick()
    onNode(hasSetTextAction() and hasText("Date", substring = true))
        .performTextReplacement(date.format(DateTimeFormatter.ofPattern("MMddyyyy")))
    onNodeWithText("OK").performClick()
}

/**
 * Polls for up to 5 s with substring matching. With present = false, it waits until no node
 * contains the text.
 */
fun ComposeTestRule.waitForText(text: String, present: Boolean = true) = waitUntil(5_000) {
    onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() == present
}

@RunWith(AndroidJUnit4::class)
class ProjectsScreenTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()
    private val app: StudyTrackerApp = ApplicationProvider.getApplicationContext()

    // Built from the app's fields as AppViewModelFactory does; the factory compiles only with every ViewModel.
    private val viewModel = ProjectsViewModel(app.projectRepository, app.repository)

    @Test
    fun projectWithDeadlineShowsDaysLeftThenLoggedTimeAndIsDeleted() {
        composeRule.setContent { StudyTrackerTheme(darkTheme = false) { ProjectsScreen(viewModel) } }
        composeRule.onNodeWithContentDescription("Add project").performClick()
        // The name has spaces around it, and the card is then expected to show plain "Thesis", so
        // the name must be trimmed.
        composeRule.onNode(hasSetTextAction() and hasText("Name")).performTextInput("  Thesis ")
        composeRule.onNodeWithText("Set deadline (optional)").performClick()
        composeRule.pickDate(LocalDate.now().plusDays(10))
        composeRule.onNodeWithText("Add").performClick()

        composeRule.waitForText("10 days left")
        composeRule.onNodeWithText("Thesis").assertExists()
        composeRule.onNodeWithText("Logged: 0m").assertExists()

        val project = runBlocking { app.projectRepository.getActiveProjects().first().single() }
        // A 95-minute session ending now, which should show as 1h 35m.
        val start = System.currentTimeMillis() - 95 * 60_000L
        runBlocking {
            app.repository.addSession(
                StudySession(
                    subject = "Writing", startTimeMillis = start, endTimeMillis = start + 95 * 60_000L,
                    durationMillis = 95 * 60_000L, dateKey = TimeUtils.dateKeyFor(start), projectId = project.id
                )
            )
        }
        composeRule.waitForText("Logged: 1h 35m")

        composeRule.onNodeWithContentDescription("Delete").performClick()
        composeRule.waitForText("Thesis", present = false)

        // A deadline the day after the next spring-forward change is still whole days away.
        val rules = ZoneId.systemDefault().rules
        // Skips overlap transitions, where clocks go back, until reaching a gap, where clocks jump
        // forward.
        var change = rules.nextTransition(Instant.now())
        while (!change.isGap) change = rules.nextTransition(change.instant)
        // The day after the gap's local date, so that the span from today includes the shortened
        // 23-hour day.
        val deadline = change.dateTimeAfter.toLocalDate().plusDays(1)
        composeRule.onNodeWithContentDescription("Add project").performClick()
        composeRule.onNode(hasSetTextAction() and hasText("Name")).performTextInput("Exam")
        composeRule.onNodeWithText("Set deadline (optional)").performClick()
        composeRule.pickDate(deadline)
        composeRule.onNodeWithText("Add").performClick()
        // The expected count uses calendar dates, so the 23-hour day must still count as one whole
        // day.
        composeRule.waitForText("· ${ChronoUnit.DAYS.between(LocalDate.now(), deadline)} days left")
    }

    companion object {
        // A zone with daylight saving, east of UTC so that the date picker's UTC midnight stays on its day.
        @BeforeClass @JvmStatic fun zone() = TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
    }
}

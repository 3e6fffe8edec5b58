/*
 * Launches MainActivity from the launcher intent under Robolectric and drives it through the
 * Compose tree as a user would. One test signs up, visits each bottom-navigation screen, switches
 * to dark, signs out and fails a sign-in. The other test unlocks the app lock through the
 * biometric prompt. Native graphics mode lets assertReadable draw the real window into a bitmap.
 * The teardown signs out and drops the cached DataStores and database, so the next test's
 * Application builds its own.
 */
package com.bridania.studytracker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import androidx.biometric.BiometricPromptResults
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bridania.studytracker.data.StudyDatabase
import com.bridania.studytracker.data.ThemeMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The app as a launcher starts it: sign-in, the bottom navigation, the theme, the app lock and sign-out. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppShellTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: StudyTrackerApp = ApplicationProvider.getApplicationContext()

    private fun start() = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /**
     * Polls for up to 10 seconds until at least one node matches, and fails the test on timeout.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun enter(email: String, password: String) {
        // Each field is matched by its label text together with a set-text action, so plain text
        // containing the same word cannot match.
        compose.onNode(hasSetTextAction() and hasText("Email")).performTextInput(email)
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput(password)
    }

    @After
    fun signOutAndForgetDatabase() {
        // The stand-ins and DataStores live as long as the process, across the tests of this class.
        app.authRepository.signOut()
        forgetDataStores()
        // Clears the private static INSTANCE field by reflection, so the next access builds a new
        // database.
        StudyDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun signUpNavigateEveryScreenChooseDarkAndSignOut() {
        start().use { scenario ->
            enter("shell@example.com", "secret1")
            compose.onNodeWithText("Create account").performClick()
            waitFor(hasText("Study timer"))

            // Each pair holds a navigation label and a node its screen shows. The History match
            // excludes clickable nodes, because the navigation item carries the same text.
            val screens = listOf(
                "Money" to hasText("Overview"),
                "Planner" to hasText("Events"),
                "Stats" to hasText("Last 7 days"),
                "History" to (hasText("History") and !hasClickAction()),
                "Projects" to hasContentDescription("Add project"),
                "Home" to hasText("Study timer")
            )
            for ((label, shows) in screens) {
                // Navigation items are told apart from same-named text by being both clickable and
                // selectable.
                compose.onNode(hasText(label) and hasClickAction() and isSelectable()).performClick()
                waitFor(shows)
            }

            compose.onNode(hasText("Stats") and isSelectable()).performClick()
            compose.onNode(hasContentDescription("Settings")).performClick()
            waitFor(hasText("Sign out"))
            assertReadable(scenario, "Appearance", dark = false)
            compose.onNodeWithText("Dark").performScrollTo().performClick()
            // Waits until the stored theme mode reads DARK, then for the UI to settle, before
            // checking the window colours a second time.
            compose.waitUntil(10_000) {
                shadowOf(Looper.getMainLooper()).idle() // the ViewModel resumes on the main looper
                runBlocking(Dispatchers.IO) { app.themePreferences.themeMode.first() } == ThemeMode.DARK
            }
            compose.waitForIdle()
            assertReadable(scenario, "Appearance", dark = true)

            compose.onNodeWithText("Sign out").performScrollTo().performClick()
            waitFor(hasText("Create account"))
            // After sign-out, the sign-in screen must still be dark and readable.
            assertReadable(scenario, "Grad Life", dark = true)
            enter("shell@example.com", "wrong-password")
            compose.onNodeWithText("Sign in").performClick()
            waitFor(hasText("The password is wrong."))
        }
    }

    @Test
    fun appLockShowsAfterSignInAndUnlocksThroughThePrompt() {
        // The lock is enabled and the account exists before launch, so the app opens on the lock
        // screen without entering credentials.
        runBlocking {
            app.securityPreferences.setAppLockEnabled(true)
            app.authRepository.signUp("lock@example.com", "secret1")
        }
        start().use { scenario ->
            waitFor(hasText("Grad Life is locked"))
            compose.onNodeWithText("Unlock").performClick()
            compose.waitForIdle()
            // The prompt fragment must be present before the helper reports a successful
            // authentication to it.
            scenario.onActivity { assertTrue(BiometricPromptResults.isPromptOpen(it)) }
            scenario.onActivity { BiometricPromptResults.succeed(it) }
            waitFor(hasText("Study timer"))
            assertEquals(0, compose.onAllNodesWithText("Grad Life is locked").fetchSemanticsNodes().size)
        }
    }

    /**
     * Draws the window and checks the theme: the top and the middle of the screen's edge are dark
     * or light, and [text] stands out from what lies under it.
     */
    private fun assertReadable(scenario: ActivityScenario<MainActivity>, text: String, dark: Boolean) {
        val bounds = compose.onAllNodesWithText(text)[0].fetchSemanticsNode().boundsInWindow
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // Samples x = 2 at row 2 and at the vertical middle. A luminance below 0.3 must match
            // the expected dark flag.
            for (y in listOf(2, view.height / 2)) {
                assertEquals("luminance at y=$y", dark, Color.luminance(bitmap.getPixel(2, y)) < 0.3)
            }
            val luminances = (bounds.top.toInt() until bounds.bottom.toInt()).flatMap { y ->
                (bounds.left.toInt() until bounds.right.toInt()).map { x -> Color.luminance(bitmap.getPixel(x, y)) }
            }
            // Ratio of the brightest to the darkest pixel within the text bounds, each plus 0.05.
            // Pixels of 0.9 and 0.1 give 0.95 / 0.15 ≈ 6.3, which passes the 4.5 bar.
            val contrast = (luminances.max() + 0.05) / (luminances.min() + 0.05)
            assertTrue("contrast of \"$text\": $contrast", contrast > 4.5)
        }
    }
}

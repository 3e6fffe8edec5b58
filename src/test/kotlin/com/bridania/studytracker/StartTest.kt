/*
 * Launches MainActivity from the package's launch intent under Robolectric, with native graphics
 * and a fixed 411×891 dp screen, and checks that the first screen offers "Create account". It then
 * prints every text on that screen and draws the window into a PNG under target. Last, it checks
 * that the app has registered at least one notification channel.
 */
package com.bridania.studytracker

import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start command: the app started as a launcher starts it, its first screen printed and drawn. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launcherStartsTheAppOnTheSignInScreen() {
        val app = ApplicationProvider.getApplicationContext<StudyTrackerApp>()
        // The intent is whatever the package manager resolves as the launcher entry, so the `!!`
        // fails here if no activity is declared as the launcher one.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.onNodeWithText("Create account").assertIsDisplayed()
            // The unmerged tree reads each text node on its own. A node's Text property holds a
            // list of strings, so the lists are flattened into one.
            val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
                .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
            println("First screen: " + texts.joinToString(" | "))
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The bitmap takes the decor view's laid-out size, so it is made inside
                // onActivity, once the activity is running and measured.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            // This is checked after launch, so channels created while the app or the activity
            // starts both count.
            assertTrue(app.getSystemService(NotificationManager::class.java)!!.notificationChannels.isNotEmpty())
        }
    }
}

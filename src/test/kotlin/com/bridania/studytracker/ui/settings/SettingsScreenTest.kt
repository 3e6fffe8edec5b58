/*
 * Tests SettingsScreen together with its Auth and Friends ViewModels, all built over the
 * application's own repositories, whose auth and document store are kept in memory for the
 * process. Each test seeds data through the repositories on the IO dispatcher, then shows the
 * screen and clicks through it. It then polls, idling the main looper each time, until a status
 * message or a stored value appears. Started intents such as the share sheet and the document
 * picker are caught with Robolectric shadows. reset runs both before and after each test, so no
 * account, document, database or ViewModel carries over.
 */
package com.bridania.studytracker.ui.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bridania.studytracker.StudyTrackerApp
import com.bridania.studytracker.forgetDataStores
import com.bridania.studytracker.data.Project
import com.bridania.studytracker.data.StudyDatabase
import com.bridania.studytracker.data.StudySession
import com.bridania.studytracker.data.ThemeMode
import com.bridania.studytracker.ui.auth.AuthViewModel
import com.bridania.studytracker.ui.friends.FriendsViewModel
import com.bridania.studytracker.ui.theme.StudyTrackerTheme
import com.bridania.studytracker.util.TimeUtils
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SettingsScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * This cast holds only while the test Application is StudyTrackerApp, because its repositories
     * are the ones under test.
     */
    private val app: StudyTrackerApp get() = ApplicationProvider.getApplicationContext()
    /**
     * The store is owned by the test, so ViewModels survive across show() calls within one test
     * and are discarded in reset.
     */
    private val store = ViewModelStore()

    // Built as AppViewModelFactory builds them; switch to the factory once it compiles.
    private val vms by lazy {
        // The factory holds one initializer per ViewModel class and chooses it by the class
        // requested.
        ViewModelProvider(store, viewModelFactory {
            initializer {
                SettingsViewModel(
                    app, app.repository, app.projectRepository, app.taskRepository, app.eventRepository,
                    app.moneyRepository, app.budgetRepository, app.recurringTransactionRepository,
                    app.securityPreferences, app.themePreferences, app.authRepository, app.cloudBackupRepository
                )
            }
            initializer { AuthViewModel(app.authRepository, app.userRepository) }
            initializer { FriendsViewModel(app.authRepository, app.friendRepository, app.repository) }
        })
    }
    /**
     * vms[...] returns the store's single instance per class, so every call within a test sees the
     * same ViewModel.
     */
    private inline fun <reified T : ViewModel> vm(): T = vms[T::class.java]

    // The stand-ins, StudyDatabase.INSTANCE, the DataStores and FileProvider's path cache are process-wide and outlive each
    // test's Application (and its files dir): emptied before and after each test. The database is dropped, not closed:
    // the app's start-up work may be opening it on Room's thread, and closing it then deadlocks.
    @Before @After fun reset() {
        // Clearing the store calls each ViewModel's onCleared, which stops its collectors before
        // the data under it is wiped.
        store.clear()
        forgetDataStores()
        // Signing out leaves currentUid null, so each test starts with no account signed in.
        app.authRepository.signOut()
        // The in-memory document store lives on the FirebaseFirestore singleton; emptying its
        // private map drops every user, friend and backup document.
        val docs = FirebaseFirestore::class.java.getDeclaredField("documents").apply { isAccessible = true }
        (docs.get(FirebaseFirestore.getInstance()) as MutableMap<*, *>).clear()
        val db = StudyDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        db.set(null, null)
        // sCache maps each authority to paths rooted in the old files directory. Once cleared,
        // FileProvider resolves paths against the current test's Application.
        val paths = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        (paths.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * The three vm() calls take their types from SettingsScreen's parameters.
     */
    private fun show() = rule.setContent { StudyTrackerTheme(darkTheme = false) { SettingsScreen(vm(), vm(), vm()) } }
    /**
     * The settings column is long, so each target is scrolled into view before it is clicked.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    /**
     * This is a substring match, so a count covers messages such as "Imported 2 sessions, 1
     * projects" and is 0 when the text is absent.
     */
    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size
    /**
     * The count must equal n exactly, so waitText(text, 0) waits for the text to disappear.
     */
    private fun waitText(text: String, n: Int = 1) = until { count(text) == n }
    // The ViewModels resume on the main looper, which only runs while it is idled.
    private fun until(condition: () -> Boolean) = rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }
    /**
     * runBlocking on IO keeps Room calls off the main thread, while the test thread still waits
     * for the result.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }
    /**
     * Counts the first emission of the sessions flow, which is the stored rows at that moment.
     */
    private fun sessions() = io { app.repository.getAllSessions().first() }.size
    /**
     * Each session lasts an hour and ends now. Adding i to the start keeps the starts distinct,
     * and the subjects are S0, S1 and so on.
     */
    private fun addSession(i: Int, projectId: Long? = null) = io {
        val now = System.currentTimeMillis()
        app.repository.addSession(StudySession(subject = "S$i", startTimeMillis = now - 3_600_000 + i,
            endTimeMillis = now, durationMillis = 3_600_000, dateKey = TimeUtils.todayKey(), projectId = projectId))
    }
    /**
     * The tests rely on a sign-up leaving the new account signed in, so the last account signed up
     * is the current user.
     */
    private fun signUp(email: String) {
        vm<AuthViewModel>().signUp(email, "secret1")
        until { !vm<AuthViewModel>().uiState.value.isLoading }
    }
    /**
     * This signs in straight through the repository and skips the ViewModel's loading state.
     */
    private fun signIn(email: String) = io { app.authRepository.signIn(email, "secret1") }
    /**
     * nextStartedActivity removes the intent, so each export has to be matched by exactly one call
     * here.
     */
    private fun chooser(): Intent {
        until { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity.also { assertEquals(Intent.ACTION_CHOOSER, it.action) }
    }

    @Test fun darkThemeAndAppLockAreStored() {
        io { app.securityPreferences.setAppLockEnabled(false) } // DataStore is process-wide too
        show()
        click("Dark")
        // Waits until the click has been written to the theme DataStore.
        until { io { app.themePreferences.themeMode.first() } == ThemeMode.DARK }
        // The app lock switch is the only toggleable node, which onNode requires.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        until { io { app.securityPreferences.settings.first() }.appLockEnabled }
    }

    @Test fun studyCsvHasARowPerSessionAndOpensShareSheet() {
        addSession(0); addSession(1)
        show()
        click("Export study sessions (CSV)")
        chooser()
        // The file holds a header line plus one row per session, so two sessions give three lines.
        assertEquals(3, File(app.cacheDir, "study_sessions.csv").readLines().size)
    }

    @Test fun fullBackupImportsIntoEmptyDatabaseThenSkipsDuplicates() {
        // addProject returns the new id, so S0 belongs to Thesis and S1 to no project.
        addSession(0, io { app.projectRepository.addProject(Project(name = "Thesis")) }); addSession(1)
        show()
        click("Export full backup")
        chooser()
        // A file: URI, since a FileProvider stream needs java.io opened to Robolectric (not in the pom's argLine)
        val uri = Uri.fromFile(File(app.cacheDir, "gradlife_backup.json"))
        // Emptying every table lets the first import add everything the backup holds.
        io { StudyDatabase.getInstance(app).clearAllTables() }
        assertEquals(0, sessions())
        pick(uri)
        waitText("Imported 2 sessions, 1 projects")
        assertEquals(2, sessions())
        // The session keeps its project under the project's new id.
        val thesis = io { app.projectRepository.getActiveProjects().first() }.single().id
        // Sorted by subject, S0 carries the id Thesis got when re-imported and S1 still has no
        // project.
        assertEquals(listOf(thesis, null), io { app.repository.getAllSessions().first() }.sortedBy { it.subject }.map { it.projectId })
        pick(uri)
        // The second import meets 2 sessions and 1 project already present, which makes 3 skipped.
        waitText("(3 already present, skipped)")
        assertEquals(2, sessions())
    }

    /**
     * The picker request is intercepted and answered with RESULT_OK and the backup's URI, as if a
     * file had been chosen.
     */
    private fun pick(uri: Uri) {
        click("Import backup")
        val shadow = shadowOf(rule.activity)
        val request = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test fun cloudUploadAndRestoreAndAccountStates() {
        signUp("cloud@x.io")
        addSession(0)
        show()
        click("Upload to cloud")
        waitText("Backup uploaded to the cloud.")
        io { StudyDatabase.getInstance(app).clearAllTables() }
        click("Restore from cloud")
        // Only the one session uploaded before the wipe comes back.
        waitText("Restored 1 sessions")
        assertEquals(1, sessions())
        // A new account finds no backup, so backups are kept per account.
        signUp("fresh@x.io")
        click("Restore from cloud")
        waitText("No cloud backup found.")
        click("Sign out")
        // After sign-out, upload shows a prompt to sign in instead of uploading.
        click("Upload to cloud")
        waitText("Sign in to use cloud backup.")
        // A wrong password produces an error and leaves no account signed in.
        vm<AuthViewModel>().signIn("cloud@x.io", "wrong")
        until { vm<AuthViewModel>().uiState.value.error != null }
        assertNull(app.authRepository.currentUid())
    }

    @Test fun adminSeesEveryUserAndSetsRolesMemberSeesNoList() {
        signUp("admin@x.io")
        signUp("member@x.io")
        signIn("admin@x.io")
        show()
        waitText("Role: ADMIN")
        // Make ADMIN is the action on the member's row in the Users list.
        waitText("Make ADMIN")
        rule.onNodeWithText("member@x.io").assertExists()
        click("Make ADMIN")
        // After promotion, both rows offer Make MEMBER.
        waitText("Make MEMBER", 2)
        // The third account is now signed in as a MEMBER, which sees no Users list.
        signUp("third@x.io")
        waitText("Role: MEMBER")
        rule.onNodeWithText("Users").assertDoesNotExist()
    }

    @Test fun friendRequestAcceptSharedTotalsAndRemoval() {
        signUp("b@x.io")
        addSession(0)
        show() // the Friends section publishes b's totals
        // Waits until the signed-in account's totals have been published to the friend stats
        // store.
        until { io { app.friendRepository.getFriendStats(app.authRepository.currentUid()!!).first() } != null }
        signUp("a@x.io")
        // The request email box is the only text field on screen, which onNode needs.
        val field = rule.onNode(hasSetTextAction())
        fun send(email: String, message: String) {
            field.performScrollTo().performTextClearance()
            field.performTextInput(email)
            click("Send request")
            waitText(message)
        }
        send("nobody@x.io", "No account found with that email.")
        // A failed request keeps the typed email, while a sent one clears the field.
        field.assert(hasText("nobody@x.io"))
        send("a@x.io", "That's your own email.")
        send("b@x.io", "Request sent.")
        field.assert(hasText(""))
        send("b@x.io", "You've already sent them a request.")
        signIn("b@x.io") // b signed up first: ADMIN, so the Users list shows a@x.io too
        // Two matches: the incoming request and the row in the Users list.
        waitText("a@x.io", 2)
        click("Accept")
        waitText("Connected")
        signIn("a@x.io")
        // The first account's one-hour session today counts for both Today and Week.
        waitText("Today 1h • Week 1h")
        click("Remove")
        // Removing the friend on one side drops Connected from that screen.
        waitText("Connected", 0)
        signIn("b@x.io")
        waitText("Role: ADMIN")
        rule.waitForIdle()
        // Once the screen is idle, the other side shows no Connected either, so the removal
        // applies to both accounts.
        assertEquals(0, count("Connected"))
        assertNotNull(app.authRepository.currentUid())
    }
}

/*
 * Exercises the session, project and recurring-entry repositories, the timer controller, the
 * upgrade from a version-2 database file and the backup JSON round trip against the real
 * StudyTrackerApp. Each test takes its objects from the app's fields and reads flows once with
 * first() inside runBlocking. session() builds rows that start at local midnight a given number of
 * days back. After every test the DataStores are forgotten and StudyDatabase's INSTANCE is
 * cleared, so the next test opens its own database rather than the last one's rows.
 */
package com.bridania.studytracker.data

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bridania.studytracker.StudyTrackerApp
import com.bridania.studytracker.forgetDataStores
import com.bridania.studytracker.util.BackupData
import com.bridania.studytracker.util.BackupManager
import com.bridania.studytracker.util.TimeUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Calendar

@RunWith(AndroidJUnit4::class)
class DataLayerTest {
    private val app: StudyTrackerApp = ApplicationProvider.getApplicationContext()
    /**
     * Milliseconds in 24 hours, used to step back whole days from the current time.
     */
    private val day = 86_400_000L

    @After
    fun closeDatabase() {
        // The database and the DataStores are process-wide singletons: each test starts with fresh ones.
        forgetDataStores()
        // Reflection sets the static field named INSTANCE to null, so this depends on
        // StudyDatabase keeping a field of exactly that name.
        StudyDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Duration and end time come from minutes × 60_000. For example, 30 minutes gives 1_800_000
     * ms, and the end is start plus that.
     */
    private fun session(subject: String, category: String, minutes: Long, daysAgo: Int): StudySession {
        // From midnight of that day, so that a session of today is today's at any hour.
        val start = TimeUtils.atHourOfDay(System.currentTimeMillis() - daysAgo * day, 0)
        return StudySession(
            subject = subject, startTimeMillis = start, endTimeMillis = start + minutes * 60_000,
            durationMillis = minutes * 60_000, dateKey = TimeUtils.dateKeyFor(start), category = category
        )
    }

    @Test
    fun sessionTotalsByDayCategoryAndSubject() = runBlocking {
        val repo = app.repository
        repo.addSession(session("Math", "Lecture", 30, 0))
        repo.addSession(session("Math", "Practice", 40, 1))
        repo.addSession(session("Biology", "Lecture", 50, 1))
        repo.addSession(session("Old", "Reading", 500, 40))
        val last7 = TimeUtils.dateKeysForLastNDays(7)

        // Of the four sessions, those at 0 and 1 days back fall in the last 7 date keys, and the
        // one 40 days back does not. Today holds 30 min. Yesterday holds 40 + 50 = 90 min, so the
        // sum minus today's 30 must be 90.
        val daily = repo.getDailyTotals(last7).first().associate { it.dateKey to it.total }
        assertEquals(30 * 60_000L, daily[TimeUtils.todayKey()])
        assertEquals(90 * 60_000L, daily.values.sum() - 30 * 60_000L)
        assertEquals(30 * 60_000L, repo.getTotalDurationForDate(TimeUtils.todayKey()).first())
        assertEquals(0L, repo.getTotalDurationForDate("1999-01-01").first())
        // Over the 7 days, Lecture is 30 + 50 = 80 min and Practice is 40 min. Reading exists only
        // 40 days back, so it is absent. The list must come in this order.
        assertEquals(
            listOf("Lecture" to 80 * 60_000L, "Practice" to 40 * 60_000L),
            repo.getCategoryTotals(last7).first().map { it.category to it.total }
        )
        // Math at 30 + 40 = 70 min beats Biology at 50. A date key with no sessions gives null
        // rather than a zero total.
        assertEquals(SubjectTotal("Math", 70 * 60_000L), repo.getTopSubject(last7))
        assertNull(repo.getTopSubject(listOf("1999-01-01")))
        // The all-time total counts the old session too: 30 + 40 + 50 + 500 = 620 min.
        assertEquals(620 * 60_000L, repo.getAllTimeTotal().first())
    }

    @Test
    fun activeProjectsLeaveOutArchivedOnes() = runBlocking {
        val repo = app.projectRepository
        repo.addProject(Project(name = "Thesis"))
        // addProject returns the new row's id, which is then used to find the stored project.
        val archivedId = repo.addProject(Project(name = "Old course"))
        val old = repo.getActiveProjects().first().first { it.id == archivedId }
        repo.updateProject(old.copy(isArchived = true))
        assertEquals(listOf("Thesis"), repo.getActiveProjects().first().map { it.name })
    }

    @Test
    fun timerSavesOneSessionWithTheFocusedTime() = runBlocking {
        val timer = app.timerController
        timer.startTimer("Chemistry", "Lecture", null, "ch. 3")
        // The timer runs 1.2 s, pauses 3 s, then runs 0.3 s, so about 1.5 s is focused. The 1.5–3
        // s range allows for scheduling slack, and it would fail if the 3 s pause were counted,
        // since that makes at least 4.5 s.
        Thread.sleep(1200)
        timer.pauseTimer()
        Thread.sleep(3000) // paused time doesn't count
        timer.resumeTimer()
        Thread.sleep(300)
        val saved = timer.stopTimer()!!
        assertTrue(saved.durationMillis in 1500L..3000L)
        // Stopping must also clear the active session kept in timerPreferences.
        assertNull(app.timerPreferences.activeSession.first())
        val stored = app.repository.getAllSessions().first().single()
        assertEquals(listOf("Chemistry", "Lecture", "ch. 3"), listOf(stored.subject, stored.category, stored.notes))
        assertEquals(saved.durationMillis, stored.durationMillis)
        // A stop with no running timer, and a timer under a second, save nothing.
        assertNull(timer.stopTimer())
        timer.startTimer("Blink", "Other", null, "")
        assertNull(timer.stopTimer())
        assertEquals(1, app.repository.getAllSessions().first().size)
    }

    @Test
    fun recurringEntryIsBookedOnceInItsMonth() = runBlocking {
        val repo = app.recurringTransactionRepository
        // Today's date is moved to the 10th of this month. Days 5 and 8 have passed, day 20 has
        // not, and the inactive entry is skipped, so 2 are booked. A second call books 0 because
        // both are marked as done for this month.
        val now = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 10) }.timeInMillis
        repo.addRecurring(RecurringTransaction(amount = 500.0, type = "EXPENSE", category = "Rent/PG", dayOfMonth = 5))
        repo.addRecurring(RecurringTransaction(amount = 50.0, type = "LENT", counterparty = "Sam", dayOfMonth = 8))
        repo.addRecurring(RecurringTransaction(amount = 9.0, type = "EXPENSE", dayOfMonth = 20))
        repo.addRecurring(RecurringTransaction(amount = 7.0, type = "INCOME", dayOfMonth = 1, isActive = false))

        assertEquals(2, repo.generateDue(now))
        assertEquals(0, repo.generateDue(now))
        val booked = app.moneyRepository.getAll().first()
        // The expense is booked as settled and the lent entry is not.
        assertEquals(listOf(500.0 to true, 50.0 to false), booked.sortedByDescending { it.amount }.map { it.amount to it.settled })
        assertTrue(booked.all { it.dateKey.endsWith("-05") || it.dateKey.endsWith("-08") })
        // The next month books the two that are due again.
        assertEquals(2, repo.generateDue(now + 31 * day))
    }

    @Test
    fun versionTwoDatabaseUpgradesWithItsSessions() = runBlocking {
        // The database as version 2 left it: study sessions only.
        val file = app.getDatabasePath("study_tracker.db").apply { parentFile?.mkdirs() }
        // Plain SQLite writes the file at the app's database path before anything touches
        // app.repository. Setting version to 2 makes the next StudyDatabase open run its upgrade
        // from 2.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL(
                "CREATE TABLE study_sessions (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, subject TEXT NOT NULL, " +
                    "startTimeMillis INTEGER NOT NULL, endTimeMillis INTEGER NOT NULL, durationMillis INTEGER NOT NULL, " +
                    "dateKey TEXT NOT NULL, notes TEXT NOT NULL, category TEXT NOT NULL)"
            )
            db.execSQL("INSERT INTO study_sessions VALUES (1, 'Math', 0, 60000, 60000, '2026-01-01', '', 'Lecture')")
            db.version = 2
        }
        // The upgraded row keeps its values and gets a null projectId. Adding a project then
        // proves that the projects table exists after the upgrade.
        assertEquals(listOf("Math" to null), app.repository.getAllSessions().first().map { it.subject to it.projectId })
        app.projectRepository.addProject(Project(name = "Thesis"))
        assertEquals(listOf("Thesis"), app.projectRepository.getActiveProjects().first().map { it.name })
    }

    @Test
    fun backupJsonRoundTripKeepsEveryKindOfRow() {
        val data = BackupData(
            sessions = listOf(session("Math", "Lecture", 30, 0).copy(projectId = 3)),
            projects = listOf(Project(name = "Thesis", deadlineMillis = 123L, isArchived = true)),
            tasks = listOf(TaskItem(title = "Read", dueDateMillis = 5L, reminderMillis = null, projectId = 3)),
            events = listOf(EventItem(title = "Exam", startMillis = 10L, endMillis = 20L, notes = "hall")),
            transactions = listOf(MoneyTransaction(amount = 12.5, type = "LENT", counterparty = "Sam", dateMillis = 1L, dateKey = "2026-01-01", settled = false)),
            budgets = listOf(Budget(category = "Groceries", monthlyLimit = 300.0)),
            recurring = listOf(RecurringTransaction(amount = 9.0, type = "EXPENSE", dayOfMonth = 3, lastGeneratedMonthKey = "2026-01"))
        )
        // Every list in BackupData is filled, with nullable fields both set and null. The round
        // trip through toJsonString and fromJsonString must give back an equal object, so any
        // value the JSON drops or changes fails the test.
        assertEquals(data, BackupManager.fromJsonString(BackupManager.toJsonString(data)))
    }
}

/*
 * Turns the app's study and money records into one indented JSON document and back, and moves that
 * document between this app and others. On export, toJsonString builds a root object with a
 * version stamp, the export time and one array per record kind, filled by the per-entity toJson
 * helpers; export then writes the text to a cache file and hands its content Uri to a share
 * chooser. On import, parse reads a Uri's bytes as text and fromJsonString rebuilds BackupData
 * through readArray and the fromJson helpers. Nothing here writes to the database; storing the
 * parsed records is left to the caller.
 */
package com.bridania.studytracker.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.bridania.studytracker.data.Budget
import com.bridania.studytracker.data.EventItem
import com.bridania.studytracker.data.MoneyTransaction
import com.bridania.studytracker.data.Project
import com.bridania.studytracker.data.RecurringTransaction
import com.bridania.studytracker.data.StudySession
import com.bridania.studytracker.data.TaskItem
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * A complete backup/restore of the app's data into a single human-readable JSON file.
 *
 * Every entity is re-imported as a new row (id = 0), so restoring never collides with
 * existing records. Only projects export their Room id, so that the restore can point sessions,
 * tasks and events at the project's new id.
 */
object BackupManager {

    /**
     * Stamped into every export under backupVersion; fromJsonString does not read it, so sections
     * are matched by key alone.
     */
    private const val BACKUP_VERSION = 1

    // ---------------------------------------------------------------------
    // Pure JSON conversion
    // ---------------------------------------------------------------------

    fun toJsonString(data: BackupData): String {
        // Keys are written in a fixed set; exportedAtMillis is the wall-clock time of this call,
        // not of the data.
        val root = JSONObject()
        root.put("backupVersion", BACKUP_VERSION)
        root.put("exportedAtMillis", System.currentTimeMillis())
        // Each list is mapped to JSONObjects first, and JSONArray wraps the resulting collection;
        // empty lists become empty arrays rather than missing keys.
        root.put("sessions", JSONArray(data.sessions.map(::sessionToJson)))
        root.put("projects", JSONArray(data.projects.map(::projectToJson)))
        root.put("tasks", JSONArray(data.tasks.map(::taskToJson)))
        root.put("events", JSONArray(data.events.map(::eventToJson)))
        root.put("transactions", JSONArray(data.transactions.map(::transactionToJson)))
        root.put("budgets", JSONArray(data.budgets.map(::budgetToJson)))
        root.put("recurring", JSONArray(data.recurring.map(::recurringToJson)))
        // An indent of 2 spaces keeps the file readable by hand at the cost of size.
        return root.toString(2)
    }

    /**
     * Parses a backup JSON string. Missing sections simply come back as empty lists.
     */
    fun fromJsonString(text: String): BackupData {
        // Malformed text throws JSONException here, and any required field missing in any entry
        // throws from its getX call, so one bad record fails the whole parse instead of being
        // skipped.
        val root = JSONObject(text)
        return BackupData(
            sessions = root.readArray("sessions", ::sessionFromJson),
            projects = root.readArray("projects", ::projectFromJson),
            tasks = root.readArray("tasks", ::taskFromJson),
            events = root.readArray("events", ::eventFromJson),
            transactions = root.readArray("transactions", ::transactionFromJson),
            budgets = root.readArray("budgets", ::budgetFromJson),
            recurring = root.readArray("recurring", ::recurringFromJson)
        )
    }

    // Safely reads an optional JSON array into a list (returns empty if the key is missing).
    private fun <T> JSONObject.readArray(key: String, convert: (JSONObject) -> T): List<T> {
        // optJSONArray gives null both when the key is absent and when its value is not an array,
        // and both cases yield an empty list.
        val array = optJSONArray(key) ?: return emptyList()
        // getJSONObject throws if an element is not an object, e.g. a bare number inside "tasks".
        return (0 until array.length()).map { convert(array.getJSONObject(it)) }
    }

    // ---------------------------------------------------------------------
    // File + share (Android)
    // ---------------------------------------------------------------------

    /**
     * Writes the JSON to the app cache and opens the Android share sheet, so the user can
     * save it to Google Drive, email it, etc.
     */
    fun export(context: Context, data: BackupData) {
        // The fixed name means each export overwrites the previous one in the cache directory.
        val file = File(context.cacheDir, "gradlife_backup.json")
        file.writeText(toJsonString(data))

        // The authority must match a FileProvider declared for the package with a path covering
        // the cache directory, otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            context, "${context.packageName}.fileprovider", file
        )
        // The read-grant flag lets the receiving app open the content Uri; NEW_TASK is required
        // because the context passed in need not be an Activity.
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "application/json"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val chooser = Intent.createChooser(share, "Export GradLife backup")
        // The chooser is the Intent actually started, so it needs NEW_TASK itself; the flag on the
        // inner share Intent does not carry over.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    /** Reads an imported backup file back into memory. */
    fun parse(context: Context, uri: Uri): BackupData? {
        // A null stream makes parse return null, while unreadable JSON still throws from
        // fromJsonString; use closes the stream either way, and decodeToString reads the bytes as
        // UTF-8.
        val json = context.contentResolver.openInputStream(uri)?.use { input ->
            input.readBytes().decodeToString()
        } ?: return null
        return fromJsonString(json)
    }

    // ---------------------------------------------------------------------
    // Entity <-> JSON helpers
    // ---------------------------------------------------------------------

    private fun sessionToJson(s: StudySession) = JSONObject().apply {
        // The session's own id is not written; only its fields and the exporting device's project
        // id are kept.
        put("subject", s.subject)
        put("startTimeMillis", s.startTimeMillis)
        put("endTimeMillis", s.endTimeMillis)
        put("durationMillis", s.durationMillis)
        put("dateKey", s.dateKey)
        put("notes", s.notes)
        put("category", s.category)
        // JSONObject.NULL keeps the key with an explicit null, since put with a Kotlin null would
        // drop the key; on read, isNull treats both forms alike, so projectId 7 round-trips as 7
        // and null as null.
        put("projectId", s.projectId ?: JSONObject.NULL)
    }

    /**
     * subject, the three time fields and dateKey are required; a missing notes reads as "" and a
     * missing category as "Other". projectId comes back unchanged as the old id.
     */
    private fun sessionFromJson(o: JSONObject) = StudySession(
        subject = o.getString("subject"),
        startTimeMillis = o.getLong("startTimeMillis"),
        endTimeMillis = o.getLong("endTimeMillis"),
        durationMillis = o.getLong("durationMillis"),
        dateKey = o.getString("dateKey"),
        notes = o.optString("notes", ""),
        category = o.optString("category", "Other"),
        projectId = if (o.isNull("projectId")) null else o.getLong("projectId")
    )

    /**
     * Unlike the other entities, the project id is exported so other records' projectId values can
     * be matched to it.
     */
    private fun projectToJson(p: Project) = JSONObject().apply {
        put("id", p.id)
        put("name", p.name)
        put("deadlineMillis", p.deadlineMillis ?: JSONObject.NULL)
        put("createdAtMillis", p.createdAtMillis)
        put("isArchived", p.isArchived)
    }

    /**
     * A missing createdAtMillis takes the import time, not the original creation time.
     */
    private fun projectFromJson(o: JSONObject) = Project(
        id = o.optLong("id", 0),
        name = o.getString("name"),
        deadlineMillis = if (o.isNull("deadlineMillis")) null else o.getLong("deadlineMillis"),
        // optLong/optBoolean: defaults apply when these fields are missing.
        createdAtMillis = o.optLong("createdAtMillis", System.currentTimeMillis()),
        isArchived = o.optBoolean("isArchived", false)
    )

    /**
     * Both due date and reminder are nullable and use the same NULL convention as projectId.
     */
    private fun taskToJson(t: TaskItem) = JSONObject().apply {
        put("title", t.title)
        put("notes", t.notes)
        put("dueDateMillis", t.dueDateMillis ?: JSONObject.NULL)
        put("isDone", t.isDone)
        put("reminderMillis", t.reminderMillis ?: JSONObject.NULL)
        put("createdAtMillis", t.createdAtMillis)
        put("projectId", t.projectId ?: JSONObject.NULL)
    }

    /**
     * Only title is required; a task without isDone comes back not done.
     */
    private fun taskFromJson(o: JSONObject) = TaskItem(
        title = o.getString("title"),
        notes = o.optString("notes", ""),
        dueDateMillis = if (o.isNull("dueDateMillis")) null else o.getLong("dueDateMillis"),
        isDone = o.optBoolean("isDone", false),
        reminderMillis = if (o.isNull("reminderMillis")) null else o.getLong("reminderMillis"),
        createdAtMillis = o.optLong("createdAtMillis", System.currentTimeMillis()),
        projectId = if (o.isNull("projectId")) null else o.getLong("projectId")
    )

    /**
     * startMillis is always written as a number, while the end and reminder times may be null.
     */
    private fun eventToJson(e: EventItem) = JSONObject().apply {
        put("title", e.title)
        put("notes", e.notes)
        put("startMillis", e.startMillis)
        put("endMillis", e.endMillis ?: JSONObject.NULL)
        put("reminderMillis", e.reminderMillis ?: JSONObject.NULL)
        put("createdAtMillis", e.createdAtMillis)
        put("projectId", e.projectId ?: JSONObject.NULL)
    }

    /**
     * Missing title or startMillis throws; a missing endMillis reads as null.
     */
    private fun eventFromJson(o: JSONObject) = EventItem(
        title = o.getString("title"),
        notes = o.optString("notes", ""),
        startMillis = o.getLong("startMillis"),
        endMillis = if (o.isNull("endMillis")) null else o.getLong("endMillis"),
        reminderMillis = if (o.isNull("reminderMillis")) null else o.getLong("reminderMillis"),
        createdAtMillis = o.optLong("createdAtMillis", System.currentTimeMillis()),
        projectId = if (o.isNull("projectId")) null else o.getLong("projectId")
    )

    /**
     * Transactions carry no id and no projectId, so they are restored without any project link.
     */
    private fun transactionToJson(t: MoneyTransaction) = JSONObject().apply {
        put("amount", t.amount)
        put("type", t.type)
        put("category", t.category)
        put("subCategory", t.subCategory)
        put("paymentMethod", t.paymentMethod)
        put("counterparty", t.counterparty)
        put("notes", t.notes)
        put("dateMillis", t.dateMillis)
        put("dateKey", t.dateKey)
        put("settled", t.settled)
        put("createdAtMillis", t.createdAtMillis)
    }

    /**
     * amount, type, dateMillis and dateKey are required; the remaining text fields fall back to
     * "".
     */
    private fun transactionFromJson(o: JSONObject) = MoneyTransaction(
        amount = o.getDouble("amount"),
        type = o.getString("type"),
        category = o.optString("category", ""),
        subCategory = o.optString("subCategory", ""),
        paymentMethod = o.optString("paymentMethod", ""),
        counterparty = o.optString("counterparty", ""),
        notes = o.optString("notes", ""),
        dateMillis = o.getLong("dateMillis"),
        dateKey = o.getString("dateKey"),
        // Defaults to settled when the field is missing.
        settled = o.optBoolean("settled", true),
        createdAtMillis = o.optLong("createdAtMillis", System.currentTimeMillis())
    )

    /**
     * Only the category and its limit are stored for a budget.
     */
    private fun budgetToJson(b: Budget) = JSONObject().apply {
        put("category", b.category)
        put("monthlyLimit", b.monthlyLimit)
    }

    /**
     * Internal visibility lets other code in the module decode a single budget object; both keys
     * are required.
     */
    internal fun budgetFromJson(o: JSONObject) = Budget(
        category = o.getString("category"),
        monthlyLimit = o.getDouble("monthlyLimit")
    )

    /**
     * The generation marker and active flag are exported as-is, so a restored rule keeps the state
     * it had at export.
     */
    private fun recurringToJson(r: RecurringTransaction) = JSONObject().apply {
        put("amount", r.amount)
        put("type", r.type)
        put("category", r.category)
        put("subCategory", r.subCategory)
        put("paymentMethod", r.paymentMethod)
        put("counterparty", r.counterparty)
        put("notes", r.notes)
        put("dayOfMonth", r.dayOfMonth)
        put("isActive", r.isActive)
        put("lastGeneratedMonthKey", r.lastGeneratedMonthKey)
    }

    /**
     * dayOfMonth is required via getInt; a rule without isActive comes back active, and a missing
     * lastGeneratedMonthKey reads as "".
     */
    internal fun recurringFromJson(o: JSONObject) = RecurringTransaction(
        amount = o.getDouble("amount"),
        type = o.getString("type"),
        category = o.optString("category", ""),
        subCategory = o.optString("subCategory", ""),
        paymentMethod = o.optString("paymentMethod", ""),
        counterparty = o.optString("counterparty", ""),
        notes = o.optString("notes", ""),
        dayOfMonth = o.getInt("dayOfMonth"),
        isActive = o.optBoolean("isActive", true),
        lastGeneratedMonthKey = o.optString("lastGeneratedMonthKey", "")
    )
}

/*
 * Turns lists of study sessions, money transactions, tasks and events into CSV text and hands the
 * file to another app. Each public export method passes a file name, a chooser title and a lambda
 * that writes a header row and then one row per item. writeAndShare runs that lambda against a
 * file in the app cache, wraps the file in a FileProvider content URI and opens a share chooser.
 * Text cells go through escape, so commas, quotes and newlines stay inside one cell. File names
 * are fixed, so each export overwrites the last file of its kind.
 */
package com.bridania.studytracker.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.bridania.studytracker.data.EventItem
import com.bridania.studytracker.data.MoneyTransaction
import com.bridania.studytracker.data.StudySession
import com.bridania.studytracker.data.TaskItem
import java.io.File
import java.io.FileWriter

/**
 * Writes CSV files to the app cache and opens the system share sheet.
 */
object CsvExporter {

    fun export(context: Context, sessions: List<StudySession>) {
        writeAndShare(
            context = context,
            fileName = "study_sessions.csv",
            chooserTitle = "Export study sessions"
        ) { writer ->
            writer.append("Date,Subject,Category,Start,End,Duration (minutes),Notes\n")
            // Rows are ordered by the start timestamp. An empty list still yields a file with just
            // the header.
            sessions.sortedBy { it.startTimeMillis }.forEach { s ->
                writer.append(escape(s.dateKey)).append(',')
                writer.append(escape(s.subject)).append(',')
                writer.append(escape(s.category)).append(',')
                writer.append(escape(TimeUtils.displayTime(s.startTimeMillis))).append(',')
                writer.append(escape(TimeUtils.displayTime(s.endTimeMillis))).append(',')
                // Integer division drops partial minutes, so 119999 ms is written as 1.
                writer.append((s.durationMillis / 60000).toString()).append(',')
                writer.append(escape(s.notes)).append('\n')
            }
        }
    }

    fun exportMoney(context: Context, transactions: List<MoneyTransaction>) {
        writeAndShare(
            context = context,
            fileName = "money_transactions.csv",
            chooserTitle = "Export money transactions"
        ) { writer ->
            writer.append("Date,Type,Category,Subcategory,Payment Method,Amount,Counterparty,Settled,Notes\n")
            // Sorting is by the raw timestamp, not by the dateKey text.
            transactions.sortedBy { it.dateMillis }.forEach { m ->
                writer.append(escape(m.dateKey)).append(',')
                writer.append(escape(m.type)).append(',')
                writer.append(escape(m.category)).append(',')
                writer.append(escape(m.subCategory)).append(',')
                writer.append(escape(m.paymentMethod)).append(',')
                writer.append(m.amount.toString()).append(',')
                writer.append(escape(m.counterparty)).append(',')
                writer.append(m.settled.toString()).append(',')
                writer.append(escape(m.notes)).append('\n')
            }
        }
    }

    fun exportTasks(context: Context, tasks: List<TaskItem>) {
        writeAndShare(
            context = context,
            fileName = "tasks.csv",
            chooserTitle = "Export tasks"
        ) { writer ->
            writer.append("Title,Due Date,Done,Notes\n")
            // Tasks are not sorted, so rows keep the order of the given list.
            tasks.forEach { t ->
                writer.append(escape(t.title)).append(',')
                // A null due date becomes an empty cell, so every row still has four columns.
                writer.append(escape(t.dueDateMillis?.let { TimeUtils.displayDateShort(it) } ?: "")).append(',')
                writer.append(t.isDone.toString()).append(',')
                writer.append(escape(t.notes)).append('\n')
            }
        }
    }

    fun exportEvents(context: Context, events: List<EventItem>) {
        writeAndShare(
            context = context,
            fileName = "events.csv",
            chooserTitle = "Export events"
        ) { writer ->
            writer.append("Title,Start,End,Notes\n")
            events.sortedBy { it.startMillis }.forEach { e ->
                writer.append(escape(e.title)).append(',')
                writer.append(escape(TimeUtils.displayDateTime(e.startMillis))).append(',')
                // This cell holds only the time of day, while Start holds both date and time. A
                // null end gives an empty cell.
                writer.append(escape(e.endMillis?.let { TimeUtils.displayTime(it) } ?: "")).append(',')
                writer.append(escape(e.notes)).append('\n')
            }
        }
    }

    private fun writeAndShare(
        context: Context,
        fileName: String,
        chooserTitle: String,
        writeBody: (FileWriter) -> Unit
    ) {
        val file = File(context.cacheDir, fileName)
        // use closes the writer before the file is shared, even if writeBody throws. An exception
        // still propagates, and then no chooser opens.
        FileWriter(file).use(writeBody)

        // getUriForFile throws IllegalArgumentException if no provider configuration for this
        // authority covers the cache file.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/csv"
            putExtra(Intent.EXTRA_STREAM, uri)
            // This grants the receiving app read access to the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val chooser = Intent.createChooser(intent, chooserTitle).apply {
            // This flag is also needed on the chooser, because startActivity from a non-Activity
            // context requires it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }

    /** Escapes a CSV value: wraps in quotes if needed, doubles inner quotes. */
    private fun escape(value: String): String {
        val needsQuoting = value.contains(',') || value.contains('"') || value.contains('\n')
        // Quotes are doubled in every case. A value that needs no quoting has no quotes, so it
        // comes back unchanged. For example, a"b becomes "a""b".
        val escaped = value.replace("\"", "\"\"")
        return if (needsQuoting) "\"$escaped\"" else escaped
    }
}

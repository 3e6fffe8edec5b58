/*
 * Refreshes every placed study widget with one RemoteViews built from a single snapshot. first()
 * reads the current active session from the timer preferences. Only when there is no session does
 * it read today's total duration from the repository. The function suspends on those flows, so
 * callers run it in a coroutine; the provider blocks on it with runBlocking.
 */
package com.bridania.studytracker.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.bridania.studytracker.R
import com.bridania.studytracker.StudyTrackerApp
import com.bridania.studytracker.util.TimeUtils
import kotlinx.coroutines.flow.first

object StudyWidgetUpdater {

    /** Shows the running subject and its state, or with no timer today's total, on every placed widget. */
    suspend fun updateAll(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        val ids = manager.getAppWidgetIds(ComponentName(context, StudyWidgetProvider::class.java))
        val app = context.applicationContext as StudyTrackerApp
        val active = app.timerPreferences.activeSession.first()
        val views = RemoteViews(context.packageName, R.layout.study_widget)
        if (active != null) {
            views.setTextViewText(R.id.widget_title, active.subject)
            views.setTextViewText(R.id.widget_status, if (active.isPaused) "Paused" else "Studying")
        } else {
            val total = app.repository.getTotalDurationForDate(TimeUtils.todayKey()).first()
            views.setTextViewText(R.id.widget_title, "Today")
            views.setTextViewText(R.id.widget_status, TimeUtils.formatDurationShort(total))
        }
        // The same views go to every id, so all placed widgets show identical text.
        manager.updateAppWidget(ids, views)
    }
}

package com.bridania.studytracker.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import kotlinx.coroutines.runBlocking

/** The home-screen widget; StudyWidgetUpdater fills it, here and after each timer action. */
class StudyWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        runBlocking { StudyWidgetUpdater.updateAll(context) }
    }
}

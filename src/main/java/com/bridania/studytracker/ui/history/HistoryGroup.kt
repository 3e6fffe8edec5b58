/*
 * Holds one day's study sessions together with their summed duration.
 */
package com.bridania.studytracker.ui.history

import com.bridania.studytracker.data.StudySession

data class HistoryGroup(
    val dateKey: String,
    val sessions: List<StudySession>,
    val totalMillis: Long
)

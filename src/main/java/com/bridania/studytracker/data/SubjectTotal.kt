/*
 * The result row for getTopSubject: a subject and its summed duration.
 */
package com.bridania.studytracker.data

data class SubjectTotal(
    val subject: String,
    val total: Long
)

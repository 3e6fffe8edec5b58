/*
 * Forwards every call directly to StudySessionDao and returns the DAO result unchanged, so
 * filtering, ordering, totals on empty input and insert semantics are all decided by the DAO.
 * Flow-returning reads are cold streams that callers collect, while the suspend methods run once
 * and return a single result.
 */
package com.bridania.studytracker.data

import kotlinx.coroutines.flow.Flow

class SessionRepository(private val dao: StudySessionDao) {
    fun getAllSessions(): Flow<List<StudySession>> {
        return dao.getAllSessions()
    }

    fun getSessionsForDate(dateKey: String): Flow<List<StudySession>> {
        return dao.getSessionsForDate(dateKey)
    }

    fun getTotalDurationForDate(dateKey: String): Flow<Long> {
        return dao.getTotalDurationForDate(dateKey)
    }

    fun getDailyTotals(dateKeys: List<String>): Flow<List<DailyTotal>> {
        return dao.getDailyTotals(dateKeys)
    }

    fun getAllTimeTotal(): Flow<Long> {
        return dao.getAllTimeTotal()
    }

    /**
     * Elements are nullable Strings, so callers must handle null entries in the list.
     */
    fun getAllSubjects(): Flow<List<String?>> {
        return dao.getAllSubjects()
    }

    fun getCategoryTotals(dateKeys: List<String>): Flow<List<CategoryTotal>> {
        return dao.getCategoryTotals(dateKeys)
    }

    fun getTotalDurationForProject(projectId: Long): Flow<Long> {
        return dao.getTotalDurationForProject(projectId)
    }

    /**
     * One-shot read, unlike the Flow queries, and the result is nullable, so callers must handle
     * null.
     */
    suspend fun getTopSubject(dateKeys: List<String>): SubjectTotal? {
        return dao.getTopSubject(dateKeys)
    }

    suspend fun addSession(session: StudySession): Long {
        return dao.insert(session)
    }

    suspend fun deleteSession(session: StudySession) {
        dao.delete(session)
    }
}

/*
 * Gives read and write access to study_sessions. List and total queries return Flows that emit
 * again when the table changes, while getTopSubject, insert and delete are one-shot suspend calls.
 * The date filters match exact dateKey strings, so callers must pass keys in the same format that
 * sessions were saved with.
 */
package com.bridania.studytracker.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface StudySessionDao {

    @Query("SELECT * FROM study_sessions ORDER BY startTimeMillis DESC")
    fun getAllSessions(): Flow<List<StudySession>>

    @Query("SELECT * FROM study_sessions WHERE dateKey = :dateKey ORDER BY startTimeMillis DESC")
    fun getSessionsForDate(dateKey: String): Flow<List<StudySession>>

    @Query("SELECT DISTINCT subject FROM study_sessions ORDER BY subject ASC")
    fun getAllSubjects(): Flow<List<String>>

    /**
     * SUM yields NULL when no rows match, and COALESCE turns it into 0, so the Flow emits 0
     * instead of null.
     */
    @Query("SELECT COALESCE(SUM(durationMillis), 0) FROM study_sessions WHERE dateKey = :dateKey")
    fun getTotalDurationForDate(dateKey: String): Flow<Long>

    /**
     * A day with no sessions is left out of the result rather than reported as 0. The column alias
     * total must match the field name in DailyTotal.
     */
    @Query("""
        SELECT dateKey, COALESCE(SUM(durationMillis), 0) AS total 
        FROM study_sessions 
        WHERE dateKey IN (:dateKeys)
        GROUP BY dateKey 
        ORDER BY dateKey ASC
    """)
    fun getDailyTotals(dateKeys: List<String>): Flow<List<DailyTotal>>

    @Query("SELECT COALESCE(SUM(durationMillis), 0) FROM study_sessions WHERE projectId = :projectId")
    fun getTotalDurationForProject(projectId: Long): Flow<Long>

    @Query("SELECT COALESCE(SUM(durationMillis), 0) FROM study_sessions")
    fun getAllTimeTotal(): Flow<Long>

    @Query("""
        SELECT category, COALESCE(SUM(durationMillis), 0) AS total
        FROM study_sessions
        WHERE dateKey IN (:dateKeys)
        GROUP BY category
        ORDER BY total DESC
    """)
    fun getCategoryTotals(dateKeys: List<String>): Flow<List<CategoryTotal>>

    @Query("""
        SELECT subject, COALESCE(SUM(durationMillis), 0) AS total
        FROM study_sessions
        WHERE dateKey IN (:dateKeys)
        GROUP BY subject
        ORDER BY total DESC
        LIMIT 1
    """)
    /**
     * Returns null when no session falls on the given days. If two subjects tie on total, the one
     * returned is whichever SQLite happens to order first.
     */
    suspend fun getTopSubject(dateKeys: List<String>): SubjectTotal?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(session: StudySession): Long

    @Delete
    suspend fun delete(session: StudySession)
}

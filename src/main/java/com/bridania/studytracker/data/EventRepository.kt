/*
 * Passes event reads and writes straight to EventDao, supplying the current time as the default
 * cutoff for upcoming events.
 */
package com.bridania.studytracker.data

import kotlinx.coroutines.flow.Flow

class EventRepository(private val dao: EventDao) {

    fun getAll(nowMillis: Long = System.currentTimeMillis()): Flow<List<EventItem>> =
        dao.getAll(nowMillis)

    suspend fun addEvent(event: EventItem): Long = dao.insert(event)

    suspend fun updateEvent(event: EventItem) = dao.update(event)

    suspend fun deleteEvent(event: EventItem) = dao.delete(event)
}

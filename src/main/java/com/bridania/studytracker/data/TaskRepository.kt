/*
 * A pass-through over TaskDao in which each method forwards to the matching DAO call unchanged;
 * addTask returns the id of the inserted row.
 */
package com.bridania.studytracker.data

import kotlinx.coroutines.flow.Flow

class TaskRepository(private val dao: TaskDao) {
    fun getAll(): Flow<List<TaskItem>> = dao.getAll()

    suspend fun addTask(task: TaskItem): Long = dao.insert(task)

    suspend fun updateTask(task: TaskItem) = dao.update(task)

    suspend fun deleteTask(task: TaskItem) = dao.delete(task)
}

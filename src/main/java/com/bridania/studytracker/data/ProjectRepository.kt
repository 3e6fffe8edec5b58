package com.bridania.studytracker.data

import kotlinx.coroutines.flow.Flow

class ProjectRepository(private val dao: ProjectDao) {
    fun getActiveProjects(): Flow<List<Project>> = dao.getActiveProjects()

    suspend fun addProject(project: Project): Long = dao.insert(project)

    suspend fun updateProject(project: Project) = dao.update(project)

    suspend fun deleteProject(project: Project) = dao.delete(project)
}

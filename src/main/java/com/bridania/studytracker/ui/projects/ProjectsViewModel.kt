/*
 * Builds a live list of active projects, each paired with its total session duration, and runs
 * add, archive and delete requests on the view model's coroutine scope. Whenever the active
 * project list emits, one duration flow is requested per project and the flows are combined into
 * UI items. Writes only go through the repositories, so any change reaches the screen through the
 * projects flow.
 */
package com.bridania.studytracker.ui.projects

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridania.studytracker.data.Project
import com.bridania.studytracker.data.ProjectRepository
import com.bridania.studytracker.data.SessionRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ProjectsViewModel(
    private val projectRepository: ProjectRepository,
    private val sessionRepository: SessionRepository
) : ViewModel() {

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    val projects: StateFlow<List<ProjectUiItem>> = projectRepository.getActiveProjects()
        .flatMapLatest { projects ->
            if (projects.isEmpty()) {
                // Combining zero flows would emit nothing, so an explicit empty list is emitted
                // instead.
                flowOf(emptyList())
            } else {
                val flows = projects.map { project ->
                    sessionRepository.getTotalDurationForProject(project.id)
                }
                // Durations arrive in the same order as the projects they were requested for
                combine(flows) { durations ->
                    projects.mapIndexed { index, project -> ProjectUiItem(project, durations[index]) }
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun addProject(name: String, deadlineMillis: Long?) {
        viewModelScope.launch {
            projectRepository.addProject(
                Project(
                    name = name,
                    deadlineMillis = deadlineMillis
                )
            )
        }
    }

    fun archiveProject(project: Project) {
        viewModelScope.launch {
            // The copy keeps every other field, changing only the archived flag.
            projectRepository.updateProject(
                project.copy(isArchived = true)
            )
        }
    }

    fun deleteProject(project: Project) {
        viewModelScope.launch {
            projectRepository.deleteProject(project)
        }
    }
}

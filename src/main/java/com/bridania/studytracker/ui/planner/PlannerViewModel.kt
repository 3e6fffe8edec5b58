/*
 * Backs a planner screen with live lists of tasks, events and active projects, and turns user
 * actions into repository writes launched on viewModelScope. Each write is paired with scheduling
 * or cancelling a notification through ReminderScheduler. Each list starts empty and stops
 * collecting from its repository five seconds after its last subscriber leaves. Adding an item
 * inserts it first and only then schedules its reminder, because the reminder needs the id
 * returned by that insert.
 */
package com.bridania.studytracker.ui.planner

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridania.studytracker.data.EventItem
import com.bridania.studytracker.data.EventRepository
import com.bridania.studytracker.data.Project
import com.bridania.studytracker.data.ProjectRepository
import com.bridania.studytracker.data.TaskItem
import com.bridania.studytracker.data.TaskRepository
import com.bridania.studytracker.notifications.ReminderScheduler
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PlannerViewModel(
    private val appContext: Context,
    private val taskRepository: TaskRepository,
    private val eventRepository: EventRepository,
    private val projectRepository: ProjectRepository
) : ViewModel() {

    /**
     * Holds an empty list until the repository first emits. WhileSubscribed(5000) keeps the
     * upstream running through short gaps with no subscriber, such as a configuration change.
     */
    val tasks: StateFlow<List<TaskItem>> = taskRepository.getAll()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    val events: StateFlow<List<EventItem>> = eventRepository.getAll()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    // Active projects for project selection
    val projects: StateFlow<List<Project>> = projectRepository.getActiveProjects()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    fun addTask(
        title: String,
        notes: String,
        dueDateMillis: Long?,
        reminderMillis: Long?,
        projectId: Long?
    ) {
        viewModelScope.launch {
            val task = TaskItem(
                title = title,
                notes = notes,
                dueDateMillis = dueDateMillis,
                reminderMillis = reminderMillis,
                projectId = projectId
            )
            // The reminder is keyed by the id returned from the insert rather than by the new
            // TaskItem's own id field, so scheduling has to wait until this call returns.
            val id = taskRepository.addTask(task)
            // A null reminderMillis means no reminder is scheduled. Any other value is handed to
            // the scheduler as given.
            if (reminderMillis != null) {
                ReminderScheduler.scheduleTaskReminder(
                    context = appContext,
                    taskId = id,
                    title = title,
                    reminderMillis = reminderMillis
                )
            }
        }
    }

    fun toggleTaskDone(task: TaskItem) {
        viewModelScope.launch {
            val updated = task.copy(isDone = !task.isDone)
            taskRepository.updateTask(updated)
            // task still holds the state before the flip, so this branch runs only when marking a
            // task done: isDone false becomes true and the reminder is cancelled. Marking a done
            // task as not done does not schedule the reminder again.
            if (!task.isDone) {
                ReminderScheduler.cancelTaskReminder(appContext, task.id)
            }
        }
    }

    fun deleteTask(task: TaskItem) {
        viewModelScope.launch {
            // The reminder is cancelled by task.id before the row is deleted, whether or not the
            // task ever had a reminder.
            ReminderScheduler.cancelTaskReminder(appContext, task.id)
            taskRepository.deleteTask(task)
        }
    }

    fun addEvent(
        title: String,
        notes: String,
        startMillis: Long,
        endMillis: Long?,
        reminderMillis: Long?,
        projectId: Long?
    ) {
        viewModelScope.launch {
            val event = EventItem(
                title = title,
                notes = notes,
                startMillis = startMillis,
                endMillis = endMillis,
                reminderMillis = reminderMillis,
                projectId = projectId
            )
            // As with tasks, the event's reminder uses the id returned by this insert. endMillis
            // may be null and is stored unchanged.
            val id = eventRepository.addEvent(event)
            if (reminderMillis != null) {
                ReminderScheduler.scheduleEventReminder(
                    context = appContext,
                    eventId = id,
                    title = title,
                    reminderMillis = reminderMillis
                )
            }
        }
    }

    fun deleteEvent(event: EventItem) {
        viewModelScope.launch {
            // Uses the same order as deleteTask: cancel by event.id first, then delete the row.
            ReminderScheduler.cancelEventReminder(appContext, event.id)
            eventRepository.deleteEvent(event)
        }
    }
}

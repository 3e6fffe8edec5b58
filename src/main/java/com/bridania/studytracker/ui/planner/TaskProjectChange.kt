/*
 * Callback object that stores the chosen project id, null included, into the held state.
 */
package com.bridania.studytracker.ui.planner

import androidx.compose.runtime.MutableState

internal class TaskProjectChange(private val projectId: MutableState<Long?>) : (Long?) -> Unit {
    override fun invoke(value: Long?) {
        projectId.value = value
    }
}

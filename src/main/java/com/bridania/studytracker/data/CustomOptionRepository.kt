package com.bridania.studytracker.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CustomOptionRepository(private val dao: CustomOptionDao) {

    /** Emits a map of groupName -> list of user-added option values, grouped by group. */
    val optionsByGroup: Flow<Map<String, List<String>>> =
        dao.getAll().map { list ->
            list.groupBy({ it.groupName }, { it.value })
        }

    suspend fun addOption(group: String, value: String) {
        val trimmed = value.trim()
        if (trimmed.isEmpty()) return
        // Skip values that already exist in this group.
        val existing = dao.countMatching(group, trimmed)
        if (existing > 0) return
        dao.insert(CustomOption(groupName = group, value = trimmed))
    }
}

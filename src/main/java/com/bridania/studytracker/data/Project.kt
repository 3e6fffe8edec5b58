package com.bridania.studytracker.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "projects")
data class Project(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val deadlineMillis: Long? = null,
    val createdAtMillis: Long = System.currentTimeMillis(),
    val isArchived: Boolean = false
)

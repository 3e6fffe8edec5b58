package com.bridania.studytracker.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A user-added dropdown option for a given group.
 */
@Entity(
    tableName = "custom_options",
    indices = [Index(value = ["groupName", "value"], unique = true)]
)
data class CustomOption(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val groupName: String,
    val value: String
)

package com.bridania.studytracker.data

data class CategoryTotal(
    val category: String,
    val total: Long
)

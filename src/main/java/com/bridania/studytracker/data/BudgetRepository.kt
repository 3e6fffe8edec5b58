package com.bridania.studytracker.data

import kotlinx.coroutines.flow.Flow

class BudgetRepository(private val dao: BudgetDao) {
    fun getAll(): Flow<List<Budget>> = dao.getAll()
    suspend fun addBudget(budget: Budget) = dao.insert(budget)
    suspend fun deleteBudget(budget: Budget) = dao.delete(budget)
}

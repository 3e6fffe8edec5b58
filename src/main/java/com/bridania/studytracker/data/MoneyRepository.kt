/*
 * Thin pass-through over MoneyDao: reads return the DAO's Flow unchanged, and addTransaction also
 * returns the DAO's insert row id.
 */
package com.bridania.studytracker.data

import kotlinx.coroutines.flow.Flow

class MoneyRepository(private val dao: MoneyDao) {
    fun getAll(): Flow<List<MoneyTransaction>> = dao.getAll()
    suspend fun addTransaction(transaction: MoneyTransaction) = dao.insert(transaction)
    suspend fun updateTransaction(transaction: MoneyTransaction) = dao.update(transaction)
    suspend fun deleteTransaction(transaction: MoneyTransaction) = dao.delete(transaction)
}

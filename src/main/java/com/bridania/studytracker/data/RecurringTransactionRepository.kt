package com.bridania.studytracker.data

import com.bridania.studytracker.util.TimeUtils
import kotlinx.coroutines.flow.Flow
import java.util.Calendar

class RecurringTransactionRepository(
    private val recurringTransactionDao: RecurringTransactionDao,
    private val moneyDao: MoneyDao
) {
    fun getAll(): Flow<List<RecurringTransaction>> = recurringTransactionDao.getAll()
    suspend fun addRecurring(recurring: RecurringTransaction) = recurringTransactionDao.insert(recurring)
    suspend fun updateRecurring(recurring: RecurringTransaction) = recurringTransactionDao.update(recurring)
    suspend fun deleteRecurring(recurring: RecurringTransaction) = recurringTransactionDao.delete(recurring)

    /**
     * Books every active entry whose day has come this month and that has not been booked for
     * this month yet. Returns how many were booked.
     */
    suspend fun generateDue(nowMillis: Long = System.currentTimeMillis()): Int {
        val cal = Calendar.getInstance().apply { timeInMillis = nowMillis }
        val monthKey = TimeUtils.dateKeyFor(nowMillis).substring(0, 7)
        var booked = 0
        for (r in recurringTransactionDao.getActive()) {
            if (r.lastGeneratedMonthKey == monthKey || cal.get(Calendar.DAY_OF_MONTH) < r.dayOfMonth) continue
            val dateMillis = TimeUtils.atHourOfDay(
                Calendar.getInstance().apply {
                    timeInMillis = nowMillis
                    set(Calendar.DAY_OF_MONTH, r.dayOfMonth)
                }.timeInMillis,
                9
            )
            val type = runCatching { TransactionType.valueOf(r.type) }.getOrNull()
            moneyDao.insert(
                MoneyTransaction(
                    amount = r.amount,
                    type = r.type,
                    category = r.category,
                    subCategory = r.subCategory,
                    paymentMethod = r.paymentMethod,
                    counterparty = r.counterparty,
                    notes = r.notes,
                    dateMillis = dateMillis,
                    dateKey = TimeUtils.dateKeyFor(dateMillis),
                    // Same rule as a hand-entered transaction: borrowed and lent start open.
                    settled = type != TransactionType.BORROWED && type != TransactionType.LENT
                )
            )
            recurringTransactionDao.update(r.copy(lastGeneratedMonthKey = monthKey))
            booked++
        }
        return booked
    }
}

/*
 * Packs the transaction form's state holders into one callback argument list when the user
 * confirms. The amount is a plain Double fixed when this object is built, while the other fields
 * are MutableState holders read only when invoke runs, so later edits to them are still picked up.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState
import com.bridania.studytracker.data.TransactionType

internal class AddTransactionConfirm(
    private val onConfirm: (Double, TransactionType, String, String, String, String, String, Long) -> Unit,
    private val amount: Double,
    private val needsCounterparty: Boolean,
    private val type: MutableState<TransactionType>,
    private val category: MutableState<String>,
    private val subCategory: MutableState<String>,
    private val paymentMethod: MutableState<String>,
    private val counterparty: MutableState<String>,
    private val notes: MutableState<String>,
    private val dateMillis: MutableState<Long>
) : () -> Unit {

    override fun invoke() {

        // When needsCounterparty is true, both category and subCategory go out as empty strings
        // and only the counterparty field carries meaning. Otherwise both category values are
        // passed through. Counterparty is always passed as it stands.
        onConfirm(
            amount,
            type.value,
            if (needsCounterparty) "" else category.value,
            if (!needsCounterparty) subCategory.value else "",
            paymentMethod.value,
            counterparty.value,
            notes.value,
            dateMillis.value
        )
    }
}

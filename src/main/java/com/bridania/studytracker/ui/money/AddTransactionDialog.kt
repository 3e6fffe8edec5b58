/*
 * Builds the add-transaction form inside MoneyDialog, keeping each field in remembered state and
 * wrapping small handler classes such as SetAmountText and SetNotes around those states. Save
 * calls AddTransactionConfirm, which is rebuilt on each recomposition with the current parsed
 * amount and the field states, and which calls onConfirm. Borrowed and lent replace the category
 * and sub-category chips with a counterparty field, and choosing a new category clears the
 * sub-category. A new payment method is passed to AddCustomPaymentMethod, built on
 * onAddCustomOption, and it shows up as a chip only once the caller passes it back in
 * customPaymentMethods.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.data.MoneyCategories
import com.bridania.studytracker.data.MoneySubCategories
import com.bridania.studytracker.data.PaymentMethods
import com.bridania.studytracker.data.TransactionType
import com.bridania.studytracker.ui.components.AppTextField
import com.bridania.studytracker.util.TimeUtils

/**
 * Amount, type, category and sub-category (or counterparty for borrowed and lent), payment
 * method (the fixed ones and the user's own, to which a new one can be added), notes and date of
 * a transaction; Save hands them to onConfirm and closes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AddTransactionDialog(
    customPaymentMethods: List<String>,
    onAddCustomOption: (String, String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (Double, TransactionType, String, String, String, String, String, Long) -> Unit
) {
    // The defaults are an expense in the first expense category, no sub-category, the first fixed
    // payment method, empty text and the current time.
    val type = remember { mutableStateOf(TransactionType.EXPENSE) }
    val category = remember { mutableStateOf(MoneyCategories.EXPENSE.first()) }
    val subCategory = remember { mutableStateOf("") }
    val paymentMethod = remember { mutableStateOf(PaymentMethods.ALL.first()) }
    val amountText = remember { mutableStateOf("") }
    val counterparty = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }
    val dateMillis = remember { mutableStateOf(System.currentTimeMillis()) }
    val showDatePicker = remember { mutableStateOf(false) }
    val newMethod = remember { mutableStateOf("") }
    // Remembered once, because SetPaymentMethod holds the paymentMethod state and the same handler
    // can serve every recomposition.
    val setPaymentMethod = remember { SetPaymentMethod(paymentMethod) }
    // Keyed on onAddCustomOption, so a new callback from the caller gets a new wrapper instead of
    // reusing one built on the old callback.
    val addCustomPaymentMethod = remember(onAddCustomOption) { AddCustomPaymentMethod(onAddCustomOption) }
    // Read from type.value during composition, so switching the type to or from borrowed or lent
    // recomposes the dialog and swaps the rows below.
    val needsCounterparty = type.value == TransactionType.BORROWED || type.value == TransactionType.LENT
    // A sub-category belongs to one category, so a new category clears it.
    LaunchedEffect(category.value) { subCategory.value = "" }
    // Built on every recomposition, since the confirm handler keeps the amount it was given.
    val confirm = AddTransactionConfirm(
        onConfirm,
        amountText.value.toDoubleOrNull() ?: 0.0,
        needsCounterparty,
        type,
        category,
        subCategory,
        paymentMethod,
        counterparty,
        notes,
        dateMillis
    )

    MoneyDialog("Add transaction", onDismiss, confirm) {
        AppTextField(
            value = amountText.value,
            onValueChange = remember { SetAmountText(amountText) },
            label = { Text("Amount") }
        )
        // AddTransactionTypeChips receives both the type and category states. Because it is
        // remembered once, it stays the same LazyRow content across recompositions.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = remember { AddTransactionTypeChips(type, category) }
        )
        if (needsCounterparty) {
            BorrowCounterpartyRow(counterparty, type)
        } else {
            CategoryChipsRow(type, category)
            // The sub-category options depend on both the current type and the current category,
            // so they change when either chip changes. The selection is marked only if it is in
            // that list.
            ChoiceChips(MoneySubCategories.forCategory(type.value, category.value), subCategory.value) {
                subCategory.value = it
            }
        }
        Text("Payment method", style = MaterialTheme.typography.labelMedium)
        // The fixed methods come first, then the user's own. A name that appears in both lists
        // gets two chips, and both are marked when it is selected.
        ChoiceChips(PaymentMethods.ALL + customPaymentMethods, paymentMethod.value, setPaymentMethod)
        Row(verticalAlignment = Alignment.CenterVertically) {
            AppTextField(
                value = newMethod.value,
                onValueChange = { newMethod.value = it },
                label = { Text("New payment method") },
                modifier = Modifier.weight(1f)
            )
            // Add passes the typed name to the wrapper and clears the field whatever it held. The
            // new name is not selected as the payment method.
            TextButton(onClick = {
                addCustomPaymentMethod(newMethod.value)
                newMethod.value = ""
            }) { Text("Add") }
        }
        AppTextField(
            value = notes.value,
            onValueChange = remember { SetNotes(notes) },
            label = { Text("Notes") }
        )
        // This button only sets showDatePicker, and the picker itself is composed after
        // MoneyDialog below.
        TextButton(onClick = remember { OpenDatePicker(showDatePicker) }) {
            Text("Date: ${TimeUtils.displayDate(TimeUtils.dateKeyFor(dateMillis.value))}")
        }
    }

    // Composed outside MoneyDialog's content so it shows above it. Hiding it drops its state, so
    // the next opening starts from the stored dateMillis.
    if (showDatePicker.value) {
        val state = rememberDatePickerState(initialSelectedDateMillis = dateMillis.value)
        // One DatePickerDismiss instance serves both dismissing the dialog and the Cancel button,
        // so the two act alike.
        val dismiss = remember { DatePickerDismiss(showDatePicker) }
        // OK goes through a DatePickerConfirm that receives the picker state, the stored date and
        // the visibility flag, and it is created anew on each recomposition of this block.
        DatePickerDialog(
            onDismissRequest = dismiss,
            confirmButton = { TextButton(onClick = DatePickerConfirm(state, dateMillis, showDatePicker)) { Text("OK") } },
            dismissButton = { TextButton(onClick = dismiss) { Text("Cancel") } }
        ) {
            DatePicker(state = state)
        }
    }
}

// A scrolling row of chips of which the one equal to selected is marked; a tap hands its option on.
@Composable
private fun ChoiceChips(options: List<String>, selected: String, onSelect: (String) -> Unit) {
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each option is compared with selected as a string, so every equal option is marked. A
        // tap calls onSelect with that option even if it is already selected.
        options.forEach { option ->
            FilterChip(
                selected = option == selected,
                onClick = { onSelect(option) },
                label = { Text(option) }
            )
        }
    }
}

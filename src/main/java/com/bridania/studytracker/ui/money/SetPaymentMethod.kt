/*
 * Stores the chosen payment method as given, with no check against the offered options.
 */
package com.bridania.studytracker.ui.money

import androidx.compose.runtime.MutableState

internal class SetPaymentMethod(
    private val paymentMethod: MutableState<String>
) : (String) -> Unit {

    override fun invoke(value: String) {

        paymentMethod.value = value
    }
}

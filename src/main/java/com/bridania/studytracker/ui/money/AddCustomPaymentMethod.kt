package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.PAYMENT_METHOD_GROUP

internal class AddCustomPaymentMethod(
    private val onAddCustomOption: (String, String) -> Unit
) : (String) -> Unit {

    override fun invoke(value: String) {

        // Every custom value is sent under the payment-method group.
        onAddCustomOption(PAYMENT_METHOD_GROUP, value)
    }
}

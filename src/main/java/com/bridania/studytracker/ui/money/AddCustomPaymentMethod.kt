package com.bridania.studytracker.ui.money

internal class AddCustomPaymentMethod(
    private val onAddCustomOption: (String, String) -> Unit
) : (String) -> Unit {

    override fun invoke(value: String) {

        // Every custom value is sent with this same fixed first argument.
        onAddCustomOption("__payment_method__", value)
    }
}

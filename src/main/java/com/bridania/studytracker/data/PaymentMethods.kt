/*
 * Fixed list of payment method names for money transactions.
 */
package com.bridania.studytracker.data

object PaymentMethods {
    val ALL = listOf("Cash", "UPI", "Debit Card", "Credit Card", "Net Banking", "Wallet", "Cheque", "Other")
}

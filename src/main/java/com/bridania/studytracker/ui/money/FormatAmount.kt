package com.bridania.studytracker.ui.money

import java.util.Locale

// Rupees with thousands separators and two decimals, e.g. 1250.5 gives "₹1,250.50".
internal fun formatAmount(amount: Double): String = String.format(Locale.US, "₹%,.2f", amount)

internal fun formatAmount(amount: Float): String = formatAmount(amount.toDouble())

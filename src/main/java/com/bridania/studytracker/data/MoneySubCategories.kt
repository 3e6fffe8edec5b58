/*
 * Suggests sub-categories for a chosen category: forCategory picks the map for the transaction
 * type, looks up the exact category name and falls back to an empty list.
 */
package com.bridania.studytracker.data

/** Per-category sub-category suggestions. */
object MoneySubCategories {
    /**
     * Keys must match MoneyCategories.EXPENSE names character for character; "Other" has no entry,
     * so it yields no suggestions.
     */
    private val EXPENSE = mapOf(
        "Food & Dining" to listOf("Restaurant", "Zomato/Swiggy", "Tea/Coffee", "Tiffin/Mess"),
        "Groceries" to listOf("Supermarket", "Local Kirana", "Online (Blinkit/Zepto/BigBasket)"),
        "Rent/PG" to listOf("Rent", "PG Fees", "Maintenance/Society"),
        "Transport" to listOf("Auto/Taxi", "Ola/Uber", "Fuel/Petrol", "Metro/Bus", "Train/Flight"),
        "Mobile & Internet" to listOf("Mobile Recharge", "Broadband/WiFi", "DTH"),
        "Electricity & Water" to listOf("Electricity Bill", "Water Bill", "Gas Cylinder"),
        "OTT & Subscriptions" to listOf("Netflix/Prime/Hotstar", "Spotify/YouTube Music", "Cloud Storage", "News/Magazines"),
        "Shopping" to listOf("Clothing", "Electronics", "Home & Furniture", "Online (Amazon/Flipkart)"),
        "Health & Medical" to listOf("Doctor Consultation", "Medicines", "Lab Tests", "Gym/Fitness"),
        "Education/Fees" to listOf("Tuition Fees", "Course/Certification", "Books & Stationery", "Conference/Journal Fees"),
        "EMI/Loan" to listOf("Personal Loan EMI", "Education Loan EMI", "Credit Card Bill", "Vehicle Loan EMI"),
        "Insurance Premium" to listOf("Health Insurance", "Life Insurance", "Vehicle Insurance"),
        "Festivals & Gifts" to listOf("Festival Shopping", "Gifts Given", "Donations/Charity"),
        "Travel" to listOf("Hotel/Stay", "Flight/Train Tickets", "Sightseeing", "Travel Insurance"),
        "Household" to listOf("Cleaning Supplies", "Kitchen Essentials", "Repairs & Maintenance")
    )

    /**
     * Only three investment categories have suggestions; FD/RD, PPF or Crypto, for example, return
     * an empty list.
     */
    private val INVESTMENT = mapOf(
        "Mutual Fund (SIP)" to listOf("Equity Fund", "Debt Fund", "Index Fund", "ELSS (Tax Saving)"),
        "Stocks" to listOf("Direct Equity", "IPO"),
        "Gold" to listOf("Digital Gold", "Physical Gold", "Sovereign Gold Bond")
    )

    /**
     * Income, borrowed and lent types fall through to the else branch and get an empty list,
     * whatever the category.
     */
    fun forCategory(type: TransactionType, category: String): List<String> = when (type) {
        // The lookup is case-sensitive: "Transport" returns five options, while "transport"
        // returns none.
        TransactionType.EXPENSE -> EXPENSE[category] ?: emptyList()
        TransactionType.INVESTMENT -> INVESTMENT[category] ?: emptyList()
        else -> emptyList()
    }
}

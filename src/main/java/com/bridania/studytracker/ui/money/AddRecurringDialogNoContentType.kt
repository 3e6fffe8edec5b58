package com.bridania.studytracker.ui.money

// Default content type for list items: none.
internal object AddRecurringDialogNoContentType : (Any?) -> Nothing? {
    /**
     * Returning null gives every item the same content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}

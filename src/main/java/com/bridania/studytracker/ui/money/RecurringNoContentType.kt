package com.bridania.studytracker.ui.money

/**
 * Shared singleton that ignores its argument and always returns null.
 */
object RecurringNoContentType : (Any?) -> Nothing? {
    // Items carry no content type.
    override fun invoke(it: Any?): Nothing? = null
}

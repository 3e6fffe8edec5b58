package com.bridania.studytracker.ui.money

/**
 * Shared singleton that ignores its argument and always returns null.
 */
@Suppress("FunctionName", "ktlint:standard:function-naming", "ktlint:standard:no-empty-first-line-in-class-body", "ktlint:standard:class-signature")
object RecurringNoContentType : Function1<Any?, Nothing?> {
    // Items carry no content type.
    override fun invoke(it: Any?): Nothing? = null
}

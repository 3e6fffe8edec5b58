package com.bridania.studytracker.ui.money

@Suppress("FunctionName", "ktlint:standard:function-naming", "ktlint:standard:no-empty-first-line-in-class-body", "ktlint:standard:class-signature")
class RecurringContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * Maps a list position to its content type. It throws if the index is outside items.
     */
    override fun invoke(index: Int): Any? = contentType(this.items[index])
}

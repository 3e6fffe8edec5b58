package com.bridania.studytracker.ui.money

@Suppress("FunctionName", "ktlint:standard:function-naming", "ktlint:standard:no-empty-first-line-in-class-body", "ktlint:standard:class-signature")
class RecurringItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    /**
     * Maps a list position to the caller's key. The index must lie within items.
     */
    override fun invoke(index: Int): Any = key(this.items[index])
}

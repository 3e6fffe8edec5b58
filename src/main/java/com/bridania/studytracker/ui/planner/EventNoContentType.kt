package com.bridania.studytracker.ui.planner

/** Default content type for event list items: none. */
object EventNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

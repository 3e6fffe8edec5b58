package com.bridania.studytracker.ui.planner

/** Default content type for event list items: none. */
object PlannerScreenEventListInvokeInlinedItemsDefaultClosure2x1 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}

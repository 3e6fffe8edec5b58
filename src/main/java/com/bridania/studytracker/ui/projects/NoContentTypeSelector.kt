package com.bridania.studytracker.ui.projects

/**
 * Default content type selector: every item has no content type.
 */
object NoContentTypeSelector : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }

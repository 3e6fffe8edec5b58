/*
 * Import outcome: success carries a counts string, failure carries nothing.
 */
package com.bridania.studytracker.ui.settings

sealed interface ImportResult {
    data class Success(val counts: String) : ImportResult
    object Failure : ImportResult
}

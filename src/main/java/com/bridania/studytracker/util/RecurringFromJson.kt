/*
 * Wraps BackupManager.recurringFromJson as a function value, so each JSONObject becomes a
 * RecurringTransaction through that receiver.
 */
package com.bridania.studytracker.util

import com.bridania.studytracker.data.RecurringTransaction
import org.json.JSONObject

private class RecurringFromJson(
    private val receiver: BackupManager
) : (JSONObject) -> RecurringTransaction {
    override fun invoke(json: JSONObject): RecurringTransaction = receiver.recurringFromJson(json)
}

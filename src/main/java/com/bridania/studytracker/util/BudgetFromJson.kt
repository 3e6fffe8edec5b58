/*
 * Wraps BackupManager.budgetFromJson as a function value, turning each JSONObject into a Budget.
 */
package com.bridania.studytracker.util

import com.bridania.studytracker.data.Budget
import org.json.JSONObject

private class BudgetFromJson(
    private val receiver: BackupManager
) : (JSONObject) -> Budget {
    override fun invoke(json: JSONObject): Budget = receiver.budgetFromJson(json)
}

/*
 * Maps each RecurringTransaction to its id, returned as Any?; one shared object instance serves
 * every call.
 */
package com.bridania.studytracker.ui.money

import com.bridania.studytracker.data.RecurringTransaction

internal object RecurringIdSelector : (RecurringTransaction) -> Any? {
    override fun invoke(it: RecurringTransaction): Any? {
        return it.id
    }
}

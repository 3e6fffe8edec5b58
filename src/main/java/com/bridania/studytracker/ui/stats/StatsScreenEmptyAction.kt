/*
 * A no-argument callback that does nothing when invoked.
 */
package com.bridania.studytracker.ui.stats

private object StatsScreenEmptyAction : () -> Unit {
    override fun invoke() = Unit
}

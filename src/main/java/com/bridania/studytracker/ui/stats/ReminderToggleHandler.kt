/*
 * Forwards each reminder switch change to the stats view model unchanged.
 */
package com.bridania.studytracker.ui.stats

private class ReminderToggleHandler(
    private val viewModel: StatsViewModel
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.setReminderEnabled(enabled)
    }
}

/*
 * Turns a millisecond value given as a Float into a short duration label; toLong drops any
 * fraction.
 */
package com.bridania.studytracker.ui.stats

import com.bridania.studytracker.util.TimeUtils

internal object CategoryDonutLabelFormatter : (Float) -> String {
    override fun invoke(millis: Float): String = TimeUtils.formatDurationShort(millis.toLong())
}

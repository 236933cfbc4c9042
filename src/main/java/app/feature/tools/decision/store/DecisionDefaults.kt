/*
 * Takes a snapshot of the current local time from Calendar as an IntArray in a fixed field order.
 */
package app.feature.tools.decision.store

import java.util.Calendar

object DecisionDefaults {
    /** Now as [year, month 1-12, day, hour 0-23, weekday 1-7 (Sunday 1), minute, second]. */
    fun getDefaultValues(): IntArray? {
        // Each call builds a fresh Calendar and array, so callers may change the result freely.
        val c = Calendar.getInstance()
        return intArrayOf(
            c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)
        )
    }
}

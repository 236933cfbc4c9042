/*
 * Thin forwarder to Prefs; get returns 0 for a missing key.
 */
package app.common.util

import app.data.prefs.Prefs

object SpUtil {
    fun put(key: String, value: Boolean) = Prefs.put(key, value)
    fun put(key: String, value: Int) = Prefs.put(key, value)
    fun get(key: String): Int = Prefs.getInt(key)
}

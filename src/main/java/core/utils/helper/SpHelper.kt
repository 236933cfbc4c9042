/*
 * Prefs access by key: boolean and string writes, string reads.
 */
package core.utils.helper

import app.data.prefs.Prefs

object SpHelper {
    fun put(key: String, value: Boolean) = Prefs.put(key, value)
    fun put(key: String, value: String) = Prefs.put(key, value)
    fun get(key: String): String? = Prefs.getString(key)
}

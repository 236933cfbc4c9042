/*
 * Keeps speed test records as one JSON array in preferences; each save reads, prepends and
 * rewrites the whole array.
 */
package core.data.tools.history

import app.data.prefs.Prefs
import com.google.gson.Gson
import common.data.model.speed.SpeedBean

typealias HistoryRecord = SpeedBean

/** Saved speed tests, newest first, as JSON in the app's store. */
object HistoryStore {
    private const val KEY = "speed_history"

    fun save(record: HistoryRecord) {
        val list = all().toMutableList()
        list.add(0, record)
        Prefs.putString(KEY, Gson().toJson(list))
    }

    /**
     * No stored value gives an empty list.
     */
    fun all(): List<HistoryRecord> =
        Prefs.getString(KEY)?.let { Gson().fromJson(it, Array<SpeedBean>::class.java).toList() } ?: emptyList()
}

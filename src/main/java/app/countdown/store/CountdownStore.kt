/*
 * Keeps the countdown list as one JSON string in Prefs under a single key. Every change reloads
 * the whole list, edits it in memory and writes all of it back, so no list is cached between
 * calls.
 */
package app.countdown.store

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talmevan.app.countdown.model.CountdownItem
import app.data.prefs.Prefs

/**
 * 应用内倒计时本地存储。
 */
object CountdownStore {

    private const val KEY_COUNTDOWN_LIST = "countdownList"

    @JvmStatic
    fun loadCountdowns(): ArrayList<CountdownItem> {
        val listStr = Prefs.getString(KEY_COUNTDOWN_LIST)
        // A missing value and the empty value that saveCountdowns writes for an empty list both
        // come back as a new empty list.
        return if (TextUtils.isEmpty(listStr)) {
            ArrayList()
        } else {
            val type = object : TypeToken<List<CountdownItem>>() {}.type
            Gson().fromJson(listStr, type)
        }
    }

    /**
     * 更新本地倒计时列表：同一 id 只保留最新一条。
     */
    fun updateCountdown(item: CountdownItem) {
        val list = loadCountdowns()

        // Removes every entry whose id matches, so the item ends up exactly once, at the end of
        // the list.
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().getId() == item.getId()) {
                iterator.remove()
            }
        }

        list.add(item)
        saveCountdowns(list)
    }

    fun removeCountdown(item: CountdownItem) {
        val list = loadCountdowns()

        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().getId() == item.getId()) {
                iterator.remove()
            }
        }

        saveCountdowns(list)
    }

    fun addToTop(item: CountdownItem) {
        removeCountdown(item)
        // Reloads because removeCountdown saved its own copy, so the item lands at index 0 with no
        // other entry sharing its id.
        val list = loadCountdowns()
        list.add(0, item)
        saveCountdowns(list)
    }

    private fun saveCountdowns(list: List<CountdownItem>) {
        if (list.isEmpty()) {
            Prefs.putString(KEY_COUNTDOWN_LIST, "")
        } else {
            val json = Gson().toJson(list)
            Prefs.putString(KEY_COUNTDOWN_LIST, json)
        }
    }
}

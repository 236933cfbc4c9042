/*
 * Stores decision data in Prefs as JSON under two keys: the current choice array and an
 * append-only list of past items. Each load parses the stored string fresh and each save replaces
 * the whole value. An empty collection is written as an empty value, which the loaders read back
 * as empty.
 */
package app.feature.tools.decision.store

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cytara.mmvvbg.uuopsx.ffghdx.TempSchedule as HistoricalDecision
import app.data.prefs.Prefs

object DecisionStore {
    @JvmStatic
    fun loadDecisionArray(): Array<String> {
        val json = Prefs.getString("xwtq_decision")
        return if (TextUtils.isEmpty(json)) {
            arrayOf()
        } else {
            val type = object : TypeToken<Array<String>>() {}.type
            Gson().fromJson(json, type)
        }
    }

    @JvmStatic
    fun loadHistoricalDecisions(): ArrayList<HistoricalDecision> {
        val json = Prefs.getString("xwtq_historical_decisions")
        return if (TextUtils.isEmpty(json)) {
            ArrayList<HistoricalDecision>()
        } else {
            val type = object : TypeToken<List<HistoricalDecision>>() {}.type
            Gson().fromJson(json, type)
        }
    }

    private fun saveHistoricalDecisions(mHistoricalDecisions: List<HistoricalDecision>) {
        if (mHistoricalDecisions.isEmpty()) {
            Prefs.putString("xwtq_historical_decisions", "")
        } else {
            val json = Gson().toJson(mHistoricalDecisions)
            Prefs.putString("xwtq_historical_decisions", json)
        }
    }

    fun createDecisionItem(): HistoricalDecision {
        // getDefaultValues must return non-null with at least seven entries. Indexes 0 to 3, 5 and
        // 6 fill the item in that order, index 4 is not used, and the first three arguments are
        // empty strings.
        val now = DecisionDefaults.getDefaultValues()!!
        return HistoricalDecision("", "", "", now[0], now[1], now[2], now[3], now[5], now[6])
    }

    fun saveDecisions(mDeses: Array<String>) {
        if (mDeses.size == 0) {
            Prefs.putString("xwtq_decision", "")
        } else {
            val json = Gson().toJson(mDeses)
            Prefs.putString("xwtq_decision", json)
        }
    }

    fun addHistoricalDecision(item: HistoricalDecision) {
        // Appends at the end with no duplicate check, and the whole list is rewritten on each
        // call.
        val mHistoricalDecisions = loadHistoricalDecisions()
        mHistoricalDecisions.add(item)
        saveHistoricalDecisions(mHistoricalDecisions)
    }
}

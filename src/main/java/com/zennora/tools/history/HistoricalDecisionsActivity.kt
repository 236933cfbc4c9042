/*
 * Shows stored decisions grouped by day, newest day first, and reloads them every time the screen
 * resumes. initView sets up a vertical RecyclerView and creates the adapter. onResume then calls
 * loadHistory, which fetches the list from DecisionStore, sorts it by parsed date, groups it with
 * groupByDate and passes the groups to the adapter. When the store returns nothing, the list is
 * hidden and the empty-state layout is shown instead. loadHistory depends on historyAdapter
 * already being set, because while it is null the grouped data is dropped.
 */
package com.zennora.tools.history

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rx.wifi.sudao.R
import com.zennora.tools.base.BaseActivity
import com.cytara.mmvvbg.uuopsx.bbnmgc.TempScheduleDayAdapter as HistoricalDecisionAdapter
import com.cytara.mmvvbg.uuopsx.ffghdx.DaySchedule
import com.cytara.mmvvbg.uuopsx.ffghdx.TempSchedule as HistoricalDecision
import app.feature.tools.decision.store.DecisionStore
import common.ui.util.ClickHelper
import common.ui.util.WindowHelper
import java.text.SimpleDateFormat
import java.util.ArrayList

class HistoricalDecisionsActivity : BaseActivity() {

    var historicalDecisions = ArrayList<HistoricalDecision>()
    /**
     * Decision dates are parsed with this pattern, so each stored date string must begin in
     * year-month-day form, and parse throws on text it cannot read.
     */
    var dateFormat = SimpleDateFormat("yyyy-MM-dd")
    var historyAdapter: HistoricalDecisionAdapter? = null

    override fun getLayoutId() = R.layout.activity_historical_decisions

    override fun initData() {
        // Nothing needed
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        loadHistory()
    }

    fun loadHistory() {
        // Replaces the list instance on every load rather than appending, so repeated resumes do
        // not duplicate entries.
        historicalDecisions = DecisionStore.loadHistoricalDecisions()
        if (historicalDecisions.size > 0) {
            findViewById<RecyclerView>(R.id.recycler_historical_decisions).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_historical_decisions_empty).visibility = View.GONE

            // Newest date first
            historicalDecisions.sortWith(Comparator { decision, chosenDecision ->
                val currentDate = dateFormat.parse(decision.date)
                val chosenDate = dateFormat.parse(chosenDecision.date)
                // Returning 1 when the first date is earlier moves it after the later one, so for
                // an earlier and a later day the later one comes first. A first date that comes
                // back null yields -1 and is placed ahead.
                when {
                    (currentDate != null) && (currentDate.before(chosenDate)) -> 1
                    (currentDate != null) && (currentDate == chosenDate) -> 0
                    else -> -1
                }
            })

            // Sorting happens before grouping so that groupByDate's first-seen order lists days
            // newest first; with a null adapter the safe call does nothing.
            historyAdapter?.setList(groupByDate(historicalDecisions))

        } else {
            findViewById<RecyclerView>(R.id.recycler_historical_decisions).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_historical_decisions_empty).visibility = View.VISIBLE
        }
    }

    /**
     * Builds one DaySchedule per distinct date string, in the order each date first appears, and
     * fills it with every bean whose date matches exactly, keeping input order. For dates A, A, B
     * the result is A holding two beans, then B holding one. An empty input returns an empty list.
     */
    fun groupByDate(beans: ArrayList<HistoricalDecision>): List<DaySchedule> {
        val hisLists = mutableListOf<DaySchedule>()

        val dates = mutableListOf<String>()
        for (bean in beans) {
            dates.add(bean.date)
        }
        val uniqueDates = dates.distinct()
        for (uniqueDate in uniqueDates) {
            hisLists.add(DaySchedule(uniqueDate, ArrayList()))
        }
        for (i in hisLists.indices) {
            for (j in beans.indices) {
                if (beans[j].date == hisLists[i].date) {
                    hisLists[i].tempScheduleBeanList.add(beans[j])
                }
            }
        }

        return hisLists
    }

    override fun initView(savedInstanceState: Bundle?) {
        val top = findViewById<RelativeLayout>(R.id.rl_historical_decisions_top)
        WindowHelper.applyTopInset(this, top)
        WindowHelper.hideActionBar(this)
        ClickHelper.setOnClick(
            findViewById<ImageView>(R.id.iv_historical_decisions_back),
            object : ClickHelper.ClickListener {
                override fun onClick() {
                    finish()
                }
            }
        )

        findViewById<RecyclerView>(R.id.recycler_historical_decisions).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        // The adapter is created once here, and later loads only replace its data.
        historyAdapter = HistoricalDecisionAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_historical_decisions).adapter = historyAdapter
    }

}

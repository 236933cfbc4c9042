/*
 * Binds one day of schedules. It labels the day, then fills a nested list with that day's entries
 * sorted so the latest start comes first. Today's date is read once, when the adapter is built,
 * and each bind compares it with the item's date. Each bind creates a fresh inner adapter and
 * layout manager for the row's list.
 */
package com.cytara.mmvvbg.uuopsx.bbnmgc

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytara.mmvvbg.uuopsx.ffghdx.TempSchedule as TempScheduleBean
import com.cytara.mmvvbg.uuopsx.ffghdx.DaySchedule as TempScheduleDayBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rx.wifi.sudao.R
import common.data.local.cache.manager.getTodayDate
import java.text.SimpleDateFormat

class TempScheduleDayAdapter(
    val activity: Activity
) : BaseQuickAdapter<TempScheduleDayBean, BaseViewHolder>(
    R.layout.temp_schedule_viewpager_item_layout,
    null
) {
    /**
     * Read only at construction. An adapter that is still alive after the day changes keeps
     * comparing against the earlier date.
     */
    private var todayParts: IntArray? = getTodayDate()
    private var innerAdapter: HistoricalDecisionsRecyclerAdapter? = null
    private val timeFormat = SimpleDateFormat("HH:mm:ss")

    override fun convert(holder: BaseViewHolder, item: TempScheduleDayBean) {
        // The parts are joined with "-" and no zero padding. item.date must be written in that
        // same form to match and show "今日".
        if (item.date == (todayParts!![0].toString() + "-" + todayParts!![1].toString() + "-" + todayParts!![2].toString())) {
            holder.setText(R.id.date, "今日")
        } else {
            holder.setText(R.id.date, item.date)
        }
        val recyclerView = holder.getView<RecyclerView>(R.id.inner_recycler_view)
        // A new manager and adapter are set on every bind, so a recycled row never keeps the
        // previous day's list. innerAdapter ends up holding only the last one created.
        recyclerView.layoutManager = LinearLayoutManager(context)
        innerAdapter = HistoricalDecisionsRecyclerAdapter(activity)
        recyclerView.adapter = innerAdapter
        val tempScheduleBeanList = item.tempScheduleBeanList
        // Sorts the item's own list in place before handing it to the inner adapter.
        tempScheduleBeanList.sortWith(Comparator { o1: TempScheduleBean?, o2: TempScheduleBean? -> compareByTime(this, o1, o2) })
        innerAdapter?.setNewData(tempScheduleBeanList)
    }

    private companion object {
        // Later start times are ordered first
        private fun compareByTime(schedule: TempScheduleDayAdapter, o1: TempScheduleBean?, o2: TempScheduleBean?): Int {
            val date1 = schedule.timeFormat.parse("${o1?.beginHour}:${o1!!.beginMinute}:${o1.beginSecond}")
            val date2 = schedule.timeFormat.parse("${o2?.beginHour}:${o2!!.beginMinute}:${o2.beginSecond}")
            // The arguments are reversed, so later times sort first. For example, 10:00:00 comes
            // before 9:30:00.
            return date2.compareTo(date1)
        }
    }

}

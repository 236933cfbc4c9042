/*
 * Binds one schedule entry to a row showing its title, its content and its start time as
 * hour:minute:second.
 */
package com.cytara.mmvvbg.uuopsx.bbnmgc

import android.app.Activity
import com.cytara.mmvvbg.uuopsx.ffghdx.TempSchedule as TempScheduleBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rx.wifi.sudao.R
import java.text.DecimalFormat

class HistoricalDecisionsRecyclerAdapter constructor(val activity: Activity) :
        BaseQuickAdapter<TempScheduleBean, BaseViewHolder>(R.layout.historical_decisions_recycler_item_layout, null) {

    /**
     * The pattern "00" pads to two digits, so 5 becomes "05".
     */
    private val decimalFormat = DecimalFormat("00")

    override fun convert(holder: BaseViewHolder, item: TempScheduleBean) {
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.content, item.content)
        // Only minute and second are padded. For example, hour 9, minute 5 and second 7 show as
        // "9:05:07".
        holder.setText(R.id.time, "${item.beginHour}:${decimalFormat.format(item.beginMinute)}:${decimalFormat.format(item.beginSecond)}")
    }


}

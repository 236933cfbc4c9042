/*
 * Fills each item_speed_record row with a SpeedBean's creation time, upload and download speed and
 * nds value.
 */
package com.zennora.tools.speed

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rx.wifi.sudao.R
import common.data.model.speed.SpeedBean

class SpeedRecordAdapter(activity: Activity) : BaseQuickAdapter<SpeedBean, BaseViewHolder>(R.layout.item_speed_record) {

    /**
     * Called by BaseQuickAdapter for each bound row, and values are shown exactly as stored, with
     * no formatting.
     */
    override fun convert(helper: BaseViewHolder, item: SpeedBean) {
        helper.setText(R.id.tv_perform_time, item.createTime)
        helper.setText(R.id.tv_up_speed, item.upSpeed)
        helper.setText(R.id.tv_down_speed, item.downSpeed)
        helper.setText(R.id.tv_la, item.nds)
    }

}

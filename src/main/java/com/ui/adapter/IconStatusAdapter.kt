/*
 * Renders progress steps as rows with an optional icon, a label and a status slot. The slot shows
 * either a finished mark or a progress bar, driven only by each item's isComplete flag.
 */
package com.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.ProgressItem
import com.rx.wifi.sudao.R

class IconStatusAdapter(mcontext: Context) :
    BaseQuickAdapter<ProgressItem, BaseViewHolder>(R.layout.sudar_ui_hg) {

    override fun convert(holder: BaseViewHolder, item: ProgressItem) {
        // The icon is set only when it is present; a null icon leaves the image view untouched.
        item.icon?.let { holder.setImageResource(R.id.iv_icon, it) }
        holder.setText(R.id.tv_item, item.label)
        val ivStatus = holder.getView<AppCompatImageView>(R.id.iv_status)
        val progressBar = holder.getView<ProgressBar>(R.id.progress_bar)

        if (item.isComplete) {
            ivStatus.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        } else {
            ivStatus.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        }
    }
}

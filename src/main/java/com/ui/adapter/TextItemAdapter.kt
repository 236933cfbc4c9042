/*
 * Shows plain strings in a single-text row layout, writing each string into tv_item with no other
 * state.
 */
package com.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rx.wifi.sudao.R

class TextItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.sudar_ui_he) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_item,item)
    }
}

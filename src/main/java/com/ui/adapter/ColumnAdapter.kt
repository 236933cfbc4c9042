/*
 * Binds each column entry to a row: the name fills the main text, and a second text view repeats
 * it only while the entry is selected.
 */
package com.ui.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.ColumnResponse
import com.rx.wifi.sudao.R

class ColumnAdapter : BaseQuickAdapter<ColumnResponse.Data.Col, BaseViewHolder>(R.layout.sudar_ui_hb){
    override fun convert(holder: BaseViewHolder, item: ColumnResponse.Data.Col) {
        if (!TextUtils.isEmpty(item.name)){
            holder.setText(R.id.tv_column_item,item.name)
            // Both branches write tv_bf so that a reused row keeps no earlier text.
            if(item.isSelected){
                holder.setText(R.id.tv_bf,item.name)
            }else{
                holder.setText(R.id.tv_bf,"")
            }
        }else{
            holder.setText(R.id.tv_column_item,"")
            holder.setText(R.id.tv_bf,"")
        }
    }
}

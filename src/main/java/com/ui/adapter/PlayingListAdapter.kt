/*
 * Binds tracks to rows with a title, a short text, and either a playing icon or a 1-based number.
 * One button opens an in-app web page built from the track id; the other hands the track to the
 * optional OnSelectListener.
 */
package com.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.MusicListResponse
import com.rx.wifi.sudao.R

import base.ext.view.setClickAction
import base.ui.web.browser.WebActivity

class PlayingListAdapter : BaseQuickAdapter<MusicListResponse.Data, BaseViewHolder>(R.layout.sudar_ui_hc) {

    var listener: OnSelectListener? = null

    override fun convert(holder: BaseViewHolder, item: MusicListResponse.Data) {
        if (!TextUtils.isEmpty(item.title)){
            holder.setText(R.id.tv_title,item.title)
        }
        if (!TextUtils.isEmpty(item.aword)){
            holder.setText(R.id.tv_aword,item.aword)
        }
        // The playing row swaps its number for the icon; other rows clear and hide the icon and
        // show position+1, so the row at position 0 reads 1.
        if (item.isPlaying){
            holder.setGone(R.id.tv_number,true)
            holder.setVisible(R.id.iv_state,true)
            holder.setImageResource(R.id.iv_state,R.mipmap.ic_music_play_selected)
            holder.setTextColor(R.id.tv_title, Color.parseColor("#333333"))
        }else{
            holder.setTextColor(R.id.tv_title, Color.parseColor("#333333"))
            holder.setImageResource(R.id.iv_state,0)
            holder.setGone(R.id.iv_state,true)
            holder.setVisible(R.id.tv_number,true)
            holder.setText(R.id.tv_number,(holder.position+1).toString())
        }

        // The click handler is reassigned on every bind, so it always captures the item currently
        // shown.
        holder.itemView.findViewById<TextView>(R.id.tv_set_cl).setClickAction{
            WebActivity.open(context
                ,"https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=" + item.id
                ,"szcl"
            )
        }

        // 点击后触发回调
        holder.itemView.findViewById<TextView>(R.id.tv_set_ls).setClickAction {
            listener?.onSelect(item)
        }
    }

    // 对外暴露的接口
    interface OnSelectListener {
        fun onSelect(item: MusicListResponse.Data)
    }
}

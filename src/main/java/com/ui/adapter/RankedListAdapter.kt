/*
 * Binds tracks to a ranking list that reuses the playing-list row layout: the playing track shows
 * an icon, and every other row shows its 1-based rank, coloured by position. Buttons on each row
 * open a web page for the track id or pass the track to the optional OnSelectListener.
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

class RankedListAdapter : BaseQuickAdapter<MusicListResponse.Data, BaseViewHolder>(R.layout.sudar_ui_hc) {
    var listener: OnSelectListener? = null

    override fun convert(holder: BaseViewHolder, item: MusicListResponse.Data) {
        if (!TextUtils.isEmpty(item.title)){
            holder.setText(R.id.tv_title,item.title)
        }
        if (!TextUtils.isEmpty(item.aword)){
            holder.setText(R.id.tv_aword,item.aword)

        }
        // For the playing row the number is hidden and its colour is left unchanged; other rows
        // set the colour every time, so reused views get the right one.
        if (item.isPlaying){
            holder.setGone(R.id.tv_number,true)
            holder.setVisible(R.id.iv_state,true)
            holder.setImageResource(R.id.iv_state,R.mipmap.ic_music_play_selected)
        }else{
            // Positions 0, 1 and 2 get their own colours and all later positions share one; for
            // example, position 5 falls to the last branch and shows 6.
            if (holder.position==0){//第一名红色
                holder.setTextColor(R.id.tv_number, Color.parseColor("#E12F2F"))
            }else if (holder.position==1){//第二名橙色
                holder.setTextColor(R.id.tv_number,Color.parseColor("#EB5F00"))
            }else if (holder.position==2){//第三名黄色
                holder.setTextColor(R.id.tv_number, Color.parseColor("#FFD445"))
            }else{//其余名次灰色
                holder.setTextColor(R.id.tv_number, Color.parseColor("#666666"))
            }
            holder.setGone(R.id.iv_state,true)
            holder.setVisible(R.id.tv_number,true)
            holder.setText(R.id.tv_number,(holder.position+1).toString())
        }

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
    interface OnSelectListener {
        fun onSelect(item: MusicListResponse.Data)
    }
}

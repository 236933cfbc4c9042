/*
 * Binds category entries to tiles with a remotely loaded image and a name, and marks the selected
 * entry with a background drawable and an accent text colour.
 */
package com.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.CategoryResponse
import com.rx.wifi.sudao.R

class ImageItemAdapter : BaseQuickAdapter<CategoryResponse.DataDTO.ColsDTO, BaseViewHolder>(R.layout.sudar_ui_hd){
    override fun convert(holder: BaseViewHolder, item: CategoryResponse.DataDTO.ColsDTO) {
        // Glide loads the image asynchronously into the view; an empty simg skips loading.
        if(!TextUtils.isEmpty(item.simg)){
            Glide.with(context).load(item.simg).into(holder.getView<ImageView>(R.id.iv_image_item))
        }
        if (!TextUtils.isEmpty(item.name)){
            holder.setText(R.id.tv_item,item.name)
        }
        if(item.isSelected){
            holder.setBackgroundResource(R.id.ll_bj,R.drawable.ic_yswapf_designer)
            holder.setTextColor(R.id.tv_item, Color.parseColor("#D75072"))
        }else{
            // Resource 0 clears the background, so a reused tile drops the selected look.
            holder.setBackgroundResource(R.id.ll_bj,0)
            holder.setTextColor(R.id.tv_item, Color.parseColor("#333333"))
        }
    }
}

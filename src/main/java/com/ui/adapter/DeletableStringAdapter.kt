/*
 * Shows a list of strings, each with a delete icon whose click passes that row's string to an
 * optional listener; the adapter itself never removes the item, so the listener must update the
 * data.
 */
package com.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rx.wifi.sudao.R

import ud504uc775uc2a4ud504ud504ub808.uc775ub808ud504ud504.uc775ub808ud504ud504.ub808uc2a4uc2a4ub808.uc775ub808ud504ud504.setOnClick

class DeletableStringAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.sudar_ui_hf) {

    /**
     * Null until it is set from outside; clicks then do nothing.
     */
    var listener: OnDeleteListener? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        // 设置核心文字
        holder.setText(R.id.tv_deletable_item, item)

        // 处理删除按钮点击事件：触发回调
        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.iv_delete)
        ivDelete.setOnClick {
            // 调用接口方法，并将当前项传回
            listener?.onDelete(item)
        }
    }

    /**
     * 删除事件的回调接口
     */
    interface OnDeleteListener {
        fun onDelete(item: String)
    }
}

/*
 * Draws the row of schedule tabs and tracks which one is selected. setSelectedPosition stores the
 * new index, tells the listener, and redraws the list. convert then styles the matching row as
 * selected and every other row as normal.
 */
package com.cytara.mmvvbg.uuopsx.bbnmgc

import android.graphics.Typeface
import android.widget.TextView
import com.cytara.mmvvbg.uuopsx.ffghdx.IdTitle as TempScheduleTabBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rx.wifi.sudao.R
import ktx.widget.color.setBackgroundColorRes
import ktx.widget.color.setTextColorRes

class TempScheduleTabAdapter(

) :
        BaseQuickAdapter<TempScheduleTabBean, BaseViewHolder>(R.layout.temp_schedule_viewpager_recycler_item_layout, null) {

    /**
     * Starts at 0, so the first tab shows as selected before any call.
     */
    private var lastSelectedPosition: Int = 0

    private var onSelectedListener: ((Int, TempScheduleTabBean) -> Unit)? = null

    fun setOnSelectedListener(listener: ((Int, TempScheduleTabBean) -> Unit)?) {
        this.onSelectedListener = listener
    }

    fun setSelectedPosition(position: Int) {
        // Choosing the current tab again does nothing and does not notify the listener.
        if (lastSelectedPosition == position) {
            return
        }
        lastSelectedPosition = position
        // The listener gets the new index and its item before the list is redrawn.
        onSelectedListener?.invoke(position, getItem(position))
        // A full redraw is needed because both the old and the new tab change style.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: TempScheduleTabBean) {
        val textView = holder.getView<TextView>(R.id.temp_name)
        // Both branches set text, typeface, color, underline and background, so a recycled view
        // never keeps the other state's look.
        if (holder.adapterPosition == lastSelectedPosition) {
            textView.text = item.title
            textView.setTypeface(null, Typeface.BOLD)
            textView.setTextColorRes(mColor = R.color.color_ff2d87ef)
            holder.setVisible(R.id.temp_line, true)
            holder.itemView.setBackgroundColorRes(R.color.color_fff2f8fe)
        } else {
            textView.text = item.title
            textView.setTypeface(null, Typeface.NORMAL)
            textView.setTextColorRes(mColor = R.color.color_ff999999)
            holder.setGone(R.id.temp_line, true)
            holder.itemView.setBackgroundColorRes(R.color.color_ffffffff)
        }
    }


}

/*
 * Binds countdown items into item_countdown rows, and each row can reveal an action area,
 * ll_actions. SwipeHelper keeps the ids of open rows. convert shows the action area only for those
 * ids and attaches the gestures, and opening or closing an id redraws the whole list through
 * notifyDataSetChanged. Taps on the finish, delete and edit views are delivered through the
 * adapter's child-click listener.
 */
package com.app.ui.countdown.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.app.ui.countdown.bean.CountdownBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rx.wifi.sudao.R

class CountdownAdapter : BaseQuickAdapter<CountdownBean, BaseViewHolder>(R.layout.item_countdown) {
    private val swipeHelper = SwipeHelper()

    init {
        addChildClickViewIds(R.id.iv_finish, R.id.iv_delete, R.id.iv_edit)
    }

    fun getSwipeHelper(): SwipeHelper? = swipeHelper

    override fun convert(holder: BaseViewHolder, item: CountdownBean) {
        // Rows are keyed by the item's id as a string, so items sharing an id open and close
        // together.
        val id = item.id.toString()
        holder.setText(R.id.tv_item_title, item.title)
            .setText(R.id.tv_item_date, "${item.mYear}.${item.mMonth}.${item.mDay}")
            .setText(R.id.tv_item_incident, item.mIncident)
            .setGone(R.id.ll_actions, !swipeHelper.isOpen(id))
        // Runs on every bind and replaces a recycled row's listeners, so gestures act on the
        // current item's id.
        swipeHelper.attach(holder.itemView, id)
    }

    /** Rows whose actions are revealed, by id: a left swipe or a long press opens a row, a right swipe closes it. */
    inner class SwipeHelper {
        private val openIds = HashSet<String>()

        fun isOpen(id: String) = id in openIds

        fun open(id: String) {
            // add returns false for an id that is already open, so no refresh is triggered.
            if (openIds.add(id)) notifyDataSetChanged()
        }

        fun close(id: String) {
            if (openIds.remove(id)) notifyDataSetChanged()
        }

        @SuppressLint("ClickableViewAccessibility")
        fun attach(row: View, id: String) {
            // Each attach has its own downX, shared by the DOWN and UP events of that row.
            var downX = 0f
            row.setOnTouchListener { _, e ->
                if (e.actionMasked == MotionEvent.ACTION_DOWN) downX = e.x
                if (e.actionMasked == MotionEvent.ACTION_UP) {
                    val dx = e.x - downX
                    // The threshold is 48 dp: at density 3 a horizontal move of more than 144 px
                    // counts, and shorter moves change nothing.
                    val slop = 48 * row.resources.displayMetrics.density
                    if (dx < -slop) open(id) else if (dx > slop) close(id)
                }
                // Returning false lets the row's own click and long-press handling still receive
                // the events.
                false
            }
            row.setOnLongClickListener {
                if (isOpen(id)) close(id) else open(id)
                // Consumes the long press, so no ordinary click follows it.
                true
            }
        }
    }
}

/*
 * Binds SunnyActivitiesDetails into boiegg_item rows, with a Glide-loaded image and a title, and
 * passes row taps with the position and the item to the optional onItemClick.
 */
package com.cytara.mmvvbg.uuopsx.bbnmgc

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talmevan.app.R
import com.cytara.mmvvbg.uuopsx.ffghdx.SunnyActivitiesDetails
import org.jetbrains.anko.sdk27.coroutines.onClick

class SunnyLikeAdapter : BaseQuickAdapter<SunnyActivitiesDetails, BaseViewHolder>(R.layout.boiegg_item) {

    /**
     * When it is null, taps are ignored after the position check.
     */
    var onItemClick: ((Int, SunnyActivitiesDetails)->Unit)? = null

    override fun convert(holder: BaseViewHolder, item: SunnyActivitiesDetails) {
        val ivImage = holder.getView<ImageView>(R.id.ivImage)
        Glide.with(context)
            .load(item.imageString)
            .placeholder(R.mipmap.default_icon)
            .error(R.mipmap.default_icon)
            .centerCrop()
            .into(ivImage)
        holder.setText(R.id.tvTitle, item.title)
        holder.itemView.onClick {
            // The position is read when the click happens rather than captured at bind time, so it
            // stays current after rows above are inserted or removed without a rebind; a row being
            // removed has no position and no item.
            val position = holder.bindingAdapterPosition
            getItemOrNull(position)?.let { onItemClick?.invoke(position, it) }
        }
    }
}

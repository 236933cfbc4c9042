/*
 * Binds SunnyActivitiesDetails into loopoo_item rows. Glide loads the image with a default icon as
 * placeholder and on error, title and content fill two text views, and the collect icon's selected
 * state follows isCollect. Taps on the row and on the collect icon go to the optional onItemClick
 * and onCollectClick callbacks, with the position and the item read at tap time.
 */
package com.cytara.mmvvbg.uuopsx.bbnmgc

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talmevan.app.R
import com.cytara.mmvvbg.uuopsx.ffghdx.SunnyActivitiesDetails
import org.jetbrains.anko.sdk27.coroutines.onClick

class SunnyActivitiesAdapter : BaseQuickAdapter<SunnyActivitiesDetails, BaseViewHolder>(R.layout.loopoo_item) {

    /**
     * Gets the adapter position and the item; when it is null, row taps do nothing.
     */
    var onItemClick: ((Int, SunnyActivitiesDetails)->Unit)? = null
    /**
     * If left null, taps on the collect icon do nothing.
     */
    var onCollectClick: ((Int, SunnyActivitiesDetails)->Unit)? = null

    override fun convert(holder: BaseViewHolder, item: SunnyActivitiesDetails) {
        val ivImage = holder.getView<ImageView>(R.id.ivImage)
        val ivCollect = holder.getView<ImageView>(R.id.ivCollect)
        // Glide's into() cancels an earlier load still pending on the recycled ImageView, so a
        // slow old image cannot replace this row's image.
        Glide.with(context)
            .load(item.imageString)
            .placeholder(R.mipmap.default_icon)
            .error(R.mipmap.default_icon)
            .centerCrop()
            .into(ivImage)
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvDesc, item.content)
        // Set on every bind because recycled views keep the previous row's selected state.
        ivCollect.isSelected = item.isCollect

        ivCollect.onClick {
            // The position is looked up at click time, so it stays correct after list changes
            // without a rebind.
            onCollectClick?.invoke(holder.bindingAdapterPosition, getItem(holder.bindingAdapterPosition))
        }
        // Both click listeners are replaced on every bind, so a recycled view carries no handler
        // from its previous row.
        holder.itemView.onClick {
            onItemClick?.invoke(holder.bindingAdapterPosition, getItem(holder.bindingAdapterPosition))
        }
    }
}

/*
 * List adapter that shows each stored entry's name and password in a row.
 */
package com.vault.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.records.bean.PasswordEntry
import com.rx.wifi.sudao.R

class PasswordListAdapter(activity: Activity) : BaseQuickAdapter<PasswordEntry, BaseViewHolder>(R.layout.item_password) {
    init {
        // Registers these four views so taps on them go to the adapter's child-click listener.
        addChildClickViewIds(R.id.tv_copy_username, R.id.tv_copy_password, R.id.tv_edit, R.id.tv_delete)
    }

    override fun convert(holder: BaseViewHolder, item: PasswordEntry) {
        holder.setText(R.id.tv_name, item.name).setText(R.id.tv_password, item.password)
    }
}

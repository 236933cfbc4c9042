/*
 * Adapter drawing each network's name, tinted differently when connected, and a status label.
 */
package com.wifikit.list

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rx.wifi.sudao.R
import core.wifi.util.WifiConnectStatusListener

/** Rows of networks; type 1 = saved networks, 2 = the others. */
class WifiListAdapter(activity: Activity, private val type: Int, listener: WifiConnectStatusListener) :
    BaseQuickAdapter<WifiItem, BaseViewHolder>(R.layout.item_wifi) {

    override fun convert(holder: BaseViewHolder, item: WifiItem) {
        // Null capabilities count as empty and so match no encryption word.
        val caps = item.capabilities() ?: ""
        holder.setText(R.id.tv_wifi_name, item.ssid())
            .setTextColor(R.id.tv_wifi_name, if (item.isConnected()) 0xFF1E88E5.toInt() else 0xFF333333.toInt())
            .setText(R.id.tv_wifi_state, when {
                // First match wins: connected beats list type 1, which beats the WEP, PSK or WPA
                // check, before the fallback label.
                item.isConnected() -> "已连接"
                type == 1 -> "已保存"
                caps.contains("WEP") || caps.contains("PSK") || caps.contains("WPA") -> "加密"
                else -> "开放"
            })
    }
}

/*
 * Listens for Wi-Fi state broadcasts and hands the first enabled state to the callback.
 */
package com.wifikit.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import core.wifi.util.WifiEnableCallback

/** Calls the callback once, when Wi-Fi turns on. */
class WifiEnableWatcher(context: Context, callback: WifiEnableCallback) {
    init {
        // The application context keeps the receiver independent of the caller's lifetime.
        val app = context.applicationContext
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED) {
                    // Unregisters first, so later broadcasts cannot call back again; enabling,
                    // disabling and other states keep it listening.
                    app.unregisterReceiver(this)
                    callback.onWifiEnabled()
                }
            }
        }, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
    }
}

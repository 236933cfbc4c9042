/*
 * Callbacks for Wi-Fi screens; WifiScanner reports scan lists and failed preconditions through
 * WifiStateListener, and the other two carry connection and enable events.
 */
package core.wifi.util

import com.wifikit.list.WifiItem

interface WifiStateListener {
    fun onWifiListUpdated(wifiList: MutableList<WifiItem>?)
    fun onLocationStateChanged(hasPermission: Boolean)
    fun onLocationDenied()
    fun onNoWifiPermission()
}

interface WifiConnectStatusListener {
    fun onWifiStatusChanged(status: String, ssid: String)
}

abstract class WifiEnableCallback {
    abstract fun onWifiEnabled()
}

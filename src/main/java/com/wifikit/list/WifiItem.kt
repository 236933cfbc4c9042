/*
 * One network's name and capabilities text, with a connected flag that callers may flip.
 */
package com.wifikit.list

class WifiItem(private val ssid: String?, private val capabilities: String?, private var connected: Boolean) {
    fun ssid() = ssid
    fun capabilities() = capabilities
    fun isConnected() = connected
    fun setConnected(connected: Boolean) {
        this.connected = connected
    }
}

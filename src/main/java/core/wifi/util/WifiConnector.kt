/*
 * Connects to a Wi-Fi network through the system's saved configurations: connect reuses or adds
 * one and switches to it, handleAuthError forgets all configurations of a network, and configFor
 * builds a configuration whose keys match the security named in the capabilities text.
 */
package core.wifi.util

import android.net.wifi.WifiConfiguration

/** Connects to a network through WifiManager's configurations. */
@Suppress("DEPRECATION")
class WifiConnector private constructor() {

    /** Enables the configuration saved for [ssid]; with a password (or none saved) adds one first. */
    fun connect(ssid: String?, capabilities: String?, password: String? = null) {
        val wm = wifiManager()
        // Saved SSIDs carry quotes, so they are stripped before comparing; giving a password skips
        // the lookup so the new key is used.
        val saved = if (password == null) wm.configuredNetworks?.firstOrNull { it.SSID?.replace("\"", "") == ssid } else null
        val id = saved?.networkId ?: wm.addNetwork(configFor(ssid, capabilities, password))
        // Disconnecting, enabling with the other networks disabled, and reconnecting switches to
        // this network.
        wm.disconnect()
        wm.enableNetwork(id, true)
        wm.reconnect()
    }

    /** After a wrong password, forgets the network's configurations so the next try asks again. */
    fun handleAuthError(ssid: String?, capabilities: String?, forget: Boolean?) {
        // Only an explicit true forgets; false or null does nothing.
        if (forget != true) return
        val wm = wifiManager()
        wm.configuredNetworks?.filter { it.SSID?.replace("\"", "") == ssid }?.forEach { wm.removeNetwork(it.networkId) }
        wm.saveConfiguration()
    }

    private fun configFor(ssid: String?, capabilities: String?, password: String?) = WifiConfiguration().apply {
        // The system expects SSIDs and keys in double quotes.
        SSID = "\"$ssid\""
        val caps = capabilities ?: ""
        when {
            caps.contains("WEP") -> {
                wepKeys[0] = "\"$password\""
                wepTxKeyIndex = 0
                allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            }
            caps.contains("PSK") || caps.contains("WPA") -> {
                preSharedKey = "\"$password\""
                allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            }
            else -> allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
    }

    companion object {
        private val instance = WifiConnector()

        @JvmStatic
        fun getInstance() = instance
    }
}

/*
 * Reads Wi-Fi state from the system WifiManager, looked up afresh from the app context on every
 * call; WifiStatusProvider pairs the on/off flag with the connected SSID.
 */
package core.wifi.util

import android.content.Context
import android.net.wifi.WifiManager
import com.appcore.global.App

internal fun wifiManager() = App.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

object WifiInfoUtil {
    /** SSID of the current connection as the system gives it (quoted), or "" when none. */
    @Suppress("DEPRECATION")
    fun connectedSsid(): String {
        val ssid = wifiManager().connectionInfo?.ssid
        return if (ssid == null || ssid == "<unknown ssid>") "" else ssid
    }
}

class WifiStatus(private val enabled: Boolean, private val ssid: String?) {
    fun isWifiEnabled() = enabled
    fun currentSsid() = ssid
}

object WifiStatusProvider {
    fun current(): WifiStatus {
        val enabled = wifiManager().isWifiEnabled
        // ifEmpty turns "" into null, so currentSsid is null both when Wi-Fi is off and when no
        // SSID is known.
        return WifiStatus(enabled, if (enabled) WifiInfoUtil.connectedSsid().ifEmpty { null } else null)
    }
}

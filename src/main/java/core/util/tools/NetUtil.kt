/*
 * Reads the active network from the connectivity service to report online state and connection
 * kind.
 */
package core.util.tools

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.appcore.global.App

/**
 * Silences warnings for the deprecated NetworkInfo calls.
 */
@Suppress("DEPRECATION")
object NetUtil {
    private fun active(): NetworkInfo? =
        (App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    fun isConnected(): Boolean = active()?.isConnected == true

    /** Label of the current connection: "WiFi", "移动网络" or "无网络". */
    fun current(): String {
        val info = active()
        return when {
            // No active network and a not-yet-connected one both count as offline.
            info == null || !info.isConnected -> "无网络"
            info.type == ConnectivityManager.TYPE_WIFI -> "WiFi"
            else -> "移动网络"
        }
    }
}

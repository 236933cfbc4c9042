/*
 * register stops at the first failed check and makes one callback for it. Once all checks pass, it
 * keeps exactly one scan-results receiver in the shared fields. That receiver is removed by the
 * next register, or by the activity's ON_DESTROY only while it is still the current one. Every
 * report goes through items, which builds a deduplicated, strongest-first list with the connected
 * network flagged.
 */
package core.wifi.util

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.wifikit.list.WifiItem

/** Checks permission, Wi-Fi and location service, then scans and reports the networks in range. */
object WifiScanner {
    private var receiver: BroadcastReceiver? = null
    private var receiverContext: Context? = null

    fun register(activity: Activity, listener: WifiStateListener) {
        val app = activity.applicationContext
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onNoWifiPermission()
            return
        }
        val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wm.isWifiEnabled) {
            listener.onLocationStateChanged(false)
            return
        }
        if (!LocationManagerCompat.isLocationEnabled(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)) {
            listener.onLocationDenied()
            return
        }
        listener.onLocationStateChanged(true)
        // Drops a receiver left from an earlier register so results are never delivered twice.
        unregister()
        val r = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) = listener.onWifiListUpdated(items(wm))
        }
        app.registerReceiver(r, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        receiver = r
        receiverContext = app
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, e ->
            if (e == Lifecycle.Event.ON_DESTROY && receiver === r) unregister()
        })
        // startScan only requests fresh results, so the list is reported at once from the cached
        // scan and again when the broadcast arrives.
        @Suppress("DEPRECATION")
        wm.startScan()
        listener.onWifiListUpdated(items(wm))
    }

    private fun unregister() {
        // runCatching swallows the failure when the context no longer holds this registration.
        receiver?.let { r -> runCatching { receiverContext?.unregisterReceiver(r) } }
        receiver = null
    }

    @Suppress("DEPRECATION")
    private fun items(wm: WifiManager): MutableList<WifiItem> {
        // connectedSsid comes back quoted, and the quotes are removed so it can match scan-result
        // SSIDs.
        val current = WifiInfoUtil.connectedSsid().replace("\"", "")
        // Sorting strongest first before distinctBy keeps each SSID's strongest entry: B at -40
        // and -70 dBm leaves the -40 one.
        return wm.scanResults.filter { !it.SSID.isNullOrEmpty() }.sortedByDescending { it.level }
            .distinctBy { it.SSID }.map { WifiItem(it.SSID, it.capabilities, it.SSID == current) }.toMutableList()
    }
}

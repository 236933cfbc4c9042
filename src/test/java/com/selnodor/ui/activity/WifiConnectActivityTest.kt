/*
 * Robolectric tests of WifiConnectActivity against a shadowed WifiManager. They cover building the
 * lists from scan results and saved SSIDs, and password entry creating a network configuration.
 * They also check saving the SSID on a connected broadcast, and the Wi-Fi-off and no-permission
 * panels that rescan once fixed. Saved SSIDs live under "connect_ssid" in SpUtil as a JSON array
 * string.
 */
package com.selnodor.ui.activity

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.rx.wifi.sudao.R
import com.wifikit.list.WifiListAdapter
import core.common.util.SpUtil
import core.permission.lib.api.PermissionActivity
import core.wifi.util.ConnectingDialog
import core.wifi.util.PasswordDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import testutil.idle
import testutil.launch
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiConnectActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    @Before
    fun setUp() {
        // Every test starts with location permission granted and Wi-Fi on, and the last two tests
        // undo one of these.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        wm.isWifiEnabled = true
    }

    /**
     * Fake scan results, all at -50 dBm on 2412 MHz with a WPA2 capability string; each BSSID ends
     * in the name's length.
     */
    private fun inRange(vararg ssids: String) = shadowOf(wm).setScanResults(
        ssids.map { ShadowScanResult.newInstance(it, "02:00:00:00:00:0" + it.length, "[WPA2-PSK-CCMP][ESS]", -50, 2412) })

    /**
     * Makes the shadow report a connection to ssid.
     */
    private fun connectedTo(ssid: String) =
        shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) })

    /**
     * Two seconds of main-looper time lets the activity's delayed work run.
     */
    private fun after2s() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * SSIDs in a list's adapter order, with * marking the connected one, e.g. C*.
     */
    private fun WifiConnectActivity.ssids(list: Int) =
        (findViewById<RecyclerView>(list)!!.adapter as WifiListAdapter).data.map { it.ssid() + (if (it.isConnected()) "*" else "") }

    private fun WifiConnectActivity.visible(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    /**
     * Taps a row of the second list, the one holding networks that are not saved.
     */
    private fun WifiConnectActivity.tapOther(position: Int) {
        idle()
        findViewById<RecyclerView>(R.id.rv_wifi_list2)!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun savedNetworksListFirstAndConnectedMovesToTop() {
        // A is saved, so it appears in the first list and not in the second.
        SpUtil.put("connect_ssid", "[\"A\"]")
        inRange("A", "B", "C")
        connectedTo("C")
        val a = launch<WifiConnectActivity>()
        after2s()
        assertEquals(listOf("A"), a.ssids(R.id.rv_wifi_list1))
        // The connected C comes before B even though B was scanned first.
        assertEquals(listOf("C*", "B"), a.ssids(R.id.rv_wifi_list2))
        assertTrue(a.visible(R.id.ll_list_1) && a.visible(R.id.ll_list_2) && !a.visible(R.id.ll_list_empty))
    }

    @Test
    fun passwordFromDialogAddsAndEnablesConfiguration() {
        inRange("B")
        launch<WifiConnectActivity>().tapOther(0)
        // Tapping an unsaved network opens the password dialog.
        val dialog = ShadowDialog.getLatestDialog() as PasswordDialog
        dialog.findViewById<EditText>(R.id.et_wifi_password).setText("secret123")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirm replaces it with a showing ConnectingDialog.
        assertTrue(ShadowDialog.getLatestDialog() is ConnectingDialog && ShadowDialog.getLatestDialog().isShowing)
        @Suppress("DEPRECATION") val config = wm.configuredNetworks.single()
        // The configuration keeps SSID and key in double quotes, e.g. "B" and "secret123".
        assertEquals("\"B\"" to "\"secret123\"", config.SSID to config.preSharedKey)
        // That configuration's id is the network last enabled.
        assertEquals(config.networkId, shadowOf(wm).lastEnabledNetwork.first)
    }

    @Test
    fun connectedBroadcastSavesSsid() {
        inRange("B")
        launch<WifiConnectActivity>().tapOther(0)
        connectedTo("B")
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
        // A CONNECTED Wi-Fi NetworkInfo in NETWORK_STATE_CHANGED_ACTION is what triggers the save.
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
        idle()
        // The SSID is stored without quotes.
        assertEquals("[\"B\"]", SpUtil.getString("connect_ssid"))
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wifiOffShowsPanelThatRescansOnceWifiIsOn() {
        wm.isWifiEnabled = false
        inRange("A")
        val a = launch<WifiConnectActivity>()
        // With Wi-Fi off, the open-Wi-Fi panel replaces the list.
        assertTrue(a.visible(R.id.ll_wifi_no_open) && !a.visible(R.id.ll_wifi_list))
        a.findViewById<View>(R.id.tv_wifi_open2)!!.performClick()
        // The button sends the user to the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).nextStartedActivity.action)
        // The WIFI_STATE_ENABLED broadcast alone brings the list back after two seconds.
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        after2s()
        assertTrue(a.visible(R.id.ll_wifi_list) && !a.visible(R.id.ll_wifi_no_open))
        assertEquals(listOf("A"), a.ssids(R.id.rv_wifi_list2))
    }

    @Test
    fun noPermissionShowsPanelThatAsksAndRescansWhenGranted() {
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        inRange("A")
        val a = launch<WifiConnectActivity>()
        // Without permission, the location panel replaces the list.
        assertTrue(a.visible(R.id.ll_wifi_no_loca) && !a.visible(R.id.ll_wifi_list))
        a.findViewById<View>(R.id.tv_wifi_loca)!!.performClick()
        // Tapping the panel starts PermissionActivity, which is built here from the recorded
        // intent.
        val ask = shadowOf(a).nextStartedActivity
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val p = Robolectric.buildActivity(PermissionActivity::class.java, ask).setup().get()
        val req = shadowOf(p).lastRequestedPermission
        // IntArray(2) holds two zeros, which equal PERMISSION_GRANTED, so both permissions read as
        // granted.
        p.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, IntArray(2))
        after2s()
        assertTrue(a.visible(R.id.ll_wifi_list) && !a.visible(R.id.ll_wifi_no_loca))
        assertEquals(listOf("A"), a.ssids(R.id.rv_wifi_list2))
    }
}

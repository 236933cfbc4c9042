/*
 * Lists nearby Wi-Fi networks in two lists and starts connections when one is tapped. The first
 * list holds networks whose SSID appears in a JSON list stored under SpUtil key "connect_ssid";
 * the second holds the rest. WifiScanner reports results and permission events through
 * wifiStateListener, which fills the two adapters and switches between the list, Wi-Fi-off and
 * location panels. A tap registers WiFiConnectReceiver. That receiver turns system broadcasts into
 * onWifiStatusChanged, which updates the stored SSID list, unregisters the receiver and
 * re-registers the scanner two seconds later. refreshWifiStates then marks the currently connected
 * item in both adapters and moves it to the top.
 */
package com.selnodor.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.appcore.global.App
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rx.wifi.sudao.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.selnodor.ui.base.BaseActivity
import com.wifikit.list.WifiEnableWatcher
import com.wifikit.list.WifiItem
import com.wifikit.list.WifiListAdapter

import core.common.util.ClickUtil
import core.common.util.ScreenUtil
import core.common.util.SpUtil
import core.common.util.ToastUtil
import core.helper.util.loadContainer
import core.helper.util.locationPermissions
import core.helper.util.requestAppPermissions
import core.helper.util.runRefreshAction
import core.permission.lib.api.PermissionRequester
import core.permission.lib.api.callback.PermissionCallback
import core.permission.lib.api.model.Permission
import core.permission.lib.api.model.PermissionList
import core.wifi.util.ConnectingDialog
import core.wifi.util.DisconnectDialog
import core.wifi.util.LoadingDialog
import core.wifi.util.PasswordDialog
import core.wifi.util.WifiConnectStatusListener
import core.wifi.util.WifiConnector
import core.wifi.util.WifiEnableCallback
import core.wifi.util.WifiInfoUtil
import core.wifi.util.WifiScanner
import core.wifi.util.WifiStateListener
import core.wifi.util.WifiStatus
import core.wifi.util.WifiStatusProvider

class WifiConnectActivity: BaseActivity(), WifiConnectStatusListener {

    /**
     * Created lazily by getWifiReceiver and reused. It is registered on each list tap and
     * unregistered after a status change and in onDestroy.
     */
    private var wifiReceiver: BroadcastReceiver? = null
    private var connectedWifi: WifiItem? = null
    /**
     * Adapter for scanned networks whose SSID is in the stored list. Both adapters must exist
     * before registerWifiStateListener runs, because onWifiListUpdated dereferences them with !!.
     */
    private var knownAdapter: WifiListAdapter? = null
    private var otherAdapter: WifiListAdapter? = null
    /**
     * The item the user last tapped. WiFiConnectReceiver compares every broadcast against it, so
     * broadcasts only cause a status change once a tap has set it.
     */
    private var selectedWifi: WifiItem? = null
    private val TAG = "WiFiConnectReceiver"
    private var progressDialog: ConnectingDialog? = null
    /**
     * A handler of its own, used only for the connect timeout, so clearing all its callbacks
     * cancels nothing else.
     */
    private val connectTimeout = Handler(Looper.getMainLooper())
    private var locationDialog: LoadingDialog? = null
    /**
     * Starts true. onNoWifiPermission sets it false, and a permission grant, a pull-to-refresh or
     * a status refresh sets it back to true. While it is false, updateWifiListVisibility shows the
     * location panel instead of the list.
     */
    private var locationGranted: Boolean = true
    /**
     * Holds the last value passed to onLocationStateChanged. Until that value is true,
     * updateWifiListVisibility leaves every panel as it is.
     */
    private var wifiEnabled = false
    /**
     * Run from onActivityResult only on return with request code 999, and only if the app may then
     * write system settings.
     */
    var writeSettingsAction: (() -> Unit)? = null

    private val wifiStateListener = object : WifiStateListener {
        // A null or empty result hides both lists and shows the empty panel. The findViewById null
        // checks stop the method before it touches views when ll_list_1 is not in the current
        // layout.
        override fun onWifiListUpdated(wifiList: MutableList<WifiItem>?) {
            if (wifiList.isNullOrEmpty()) {
                if (findViewById<LinearLayout>(R.id.ll_list_1) == null) {
                    return
                }
                findViewById<LinearLayout>(R.id.ll_list_1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_list_2).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_list_empty).visibility = View.VISIBLE
                return
            }
            connectedWifi = wifiList[0]
            if (findViewById<LinearLayout>(R.id.ll_list_1) == null) {
                return
            }
            // Only the second list panel is shown here. Whether ll_list_1 is visible is decided
            // later in refreshWifiStates, by whether the known list is non-empty.
            findViewById<LinearLayout>(R.id.ll_list_2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_list_empty).visibility = View.GONE

            val known = mutableListOf<WifiItem>()
            val others = mutableListOf<WifiItem>()
            // Items are split by exact match of ssid() against the stored SSIDs. Example: stored
            // ["Home"] and scan [Home, Cafe] gives known [Home] and others [Cafe].
            val saved = loadSavedSsids()
            wifiList.forEach {
                val inSaved = saved.firstOrNull { s -> s == it.ssid() }
                if (inSaved == null) others.add(it) else known.add(it)
            }

            // setList replaces each adapter's data on every scan. refreshWifiStates later edits
            // this same data in place to set connected flags and order.
            knownAdapter!!.setList(known)
            knownAdapter!!.notifyDataSetChanged()

            otherAdapter!!.setList(others)
            otherAdapter!!.notifyDataSetChanged()

            updateConnectedState(wifiList)
        }

        // When the flag is true, the connected-state refresh runs 2000 ms later through
        // refreshWifiStatesLater. When it is false, the Wi-Fi-off panel is shown.
        override fun onLocationStateChanged(hasPermission: Boolean) {
            wifiEnabled = hasPermission
            if (hasPermission) {
                refreshWifiStatesLater()
            } else {
                showWifiDisabledView()
            }
        }

        override fun onLocationDenied() {
            showLocationDialog()
        }

        // Marks location as missing and shows only the location panel. Its button requests the
        // location permissions with request code 3, and a grant resets the flag and starts a new
        // scan.
        override fun onNoWifiPermission() {
            locationGranted = false
            var wifiListLayout = findViewById<LinearLayout>(R.id.ll_wifi_list)
            if (wifiListLayout == null) {
                return
            }
            findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener {
                this@WifiConnectActivity.requestAppPermissions(locationPermissions(), 3) {
                    locationGranted = true
                    registerWifiStateListener()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_connect
    }

    /**
     * Loads content into fl_a_container, makes the back icon close the screen, then calls
     * setupRefreshLayout.
     */
    override fun initViews() {
        val flContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        loadContainer(flContainer)
        val backButton = findViewById<ImageView>(R.id.iv_back)
        backButton.setOnClickListener { finish() }
        setupRefreshLayout()
    }

    private fun setupRefreshLayout() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        val rootLayout = findViewById<RelativeLayout>(R.id.rl_wifi_list_all)
        ScreenUtil.adaptTopLayout(this, rootLayout)

        // Both flags are written as true every time this screen's data is initialised.
        SpUtil.put("isFirst", true)
        SpUtil.put("isFirstWifi", true)

        // The activity is passed to both adapters as their WifiConnectStatusListener. The adapters
        // are built before registerWifiStateListener on the next call, because the listener uses
        // them.
        knownAdapter = WifiListAdapter(this, 1, this)
        otherAdapter = WifiListAdapter(this, 2, this)

        registerWifiStateListener()
        // 设置 连接Wi-Fi列表
        val layoutManager = LinearLayoutManager(this)
        val knownListView = findViewById<RecyclerView>(R.id.rv_wifi_list1)
        knownListView.layoutManager = layoutManager
        knownListView.adapter = knownAdapter
        // The tap flow has three branches. A connected item opens a dialog whose confirm only
        // opens the system Wi-Fi settings. An SSID the system already has a configuration for
        // connects without a password. Any other SSID asks for a password first. The receiver is
        // registered before any of these, so the resulting broadcasts are caught.
        knownAdapter!!.setOnItemClickListener { adapter, view, position ->
            val wifi = adapter.data[position] as WifiItem
            selectedWifi = wifi
            registerReceiver()
            if (wifi.isConnected()) {
                val disconnectDialog = DisconnectDialog(this)
                disconnectDialog.setOnConfirmListener(object : DisconnectDialog.OnConfirmListener {
                        override fun onConfirm() {
                            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                            startActivity(intent)
                        }
                    })
                disconnectDialog.show()
                return@setOnItemClickListener
            }
            // Configured SSIDs are stored in double quotes, so the quotes are stripped before
            // comparing. For example, "\"Home\"" becomes "Home" and matches an item whose ssid()
            // is "Home".
            val wifiManager = applicationContext.getSystemService("wifi") as WifiManager
            for (config in wifiManager.configuredNetworks) {
                val ssid = config.SSID
                if (ssid.replace("\"", "") == wifi.ssid()) {
                    showConnectingDialog()
                    WifiConnector.getInstance().connect(wifi.ssid(), wifi.capabilities())
                    return@setOnItemClickListener
                }
            }
            val dialog = PasswordDialog(this, wifi.ssid() ?: "")
            dialog.setOnPasswordListener(object : PasswordDialog.OnPasswordListener {
                    override fun onPassword(password: String) {
                        showConnectingDialog()
                        WifiConnector.getInstance().connect(wifi.ssid(), wifi.capabilities(), password)
                    }
                })
            dialog.show()
        }
        // 设置 其他Wi-Fi列表
        val layoutManager2 = LinearLayoutManager(this)
        val otherListView = findViewById<RecyclerView>(R.id.rv_wifi_list2)
        otherListView.layoutManager = layoutManager2
        otherListView.adapter = otherAdapter
        // Same flow as the known-list handler above, line for line, so a change to one handler
        // needs the same change in the other.
        otherAdapter!!.setOnItemClickListener {
                adapter, view, position ->
            val wifi = adapter.data[position] as WifiItem
            selectedWifi = wifi
            registerReceiver()
            if (wifi.isConnected()) {
                val disconnectDialog = DisconnectDialog(this)
                disconnectDialog.setOnConfirmListener(object : DisconnectDialog.OnConfirmListener {
                        override fun onConfirm() {
                            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                            startActivity(intent)
                        }
                    }
                )
                disconnectDialog.show()
                return@setOnItemClickListener
            }
            val wifiManager = applicationContext.getSystemService("wifi") as WifiManager
            for (config in wifiManager.configuredNetworks) {
                val ssid = config.SSID
                if (ssid.replace("\"", "") == wifi.ssid()) {
                    showConnectingDialog()
                    WifiConnector.getInstance().connect(wifi.ssid(), wifi.capabilities())
                    return@setOnItemClickListener
                }
            }

            val dialog = PasswordDialog(this, wifi.ssid() ?: "")
            dialog.setOnPasswordListener(object : PasswordDialog.OnPasswordListener {
                    override fun onPassword(password: String) {
                        showConnectingDialog()
                        WifiConnector.getInstance().connect(wifi.ssid(), wifi.capabilities(), password)
                    }
                })
            dialog.show()
        }

        // Pull-to-refresh resets the location flag and re-registers the scanner. It then ends the
        // refresh animation at once, without waiting for new scan results.
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@WifiConnectActivity.runRefreshAction {}
                locationGranted = true
                registerWifiStateListener()
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
    }

    /**
     * Every rescan goes through here: initial data, refresh, permission grants, Wi-Fi being
     * switched on, and the delayed step after a status change.
     */
    fun registerWifiStateListener() {
        WifiScanner.register(this, wifiStateListener)
    }

    /**
     * Shows only the Wi-Fi-off panel. Its button opens the system Wi-Fi settings, starts watching
     * for Wi-Fi to come on, and also tries to switch Wi-Fi on through WifiManager.
     */
    fun showWifiDisabledView() {
        findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE

        val actionView = findViewById<TextView>(R.id.tv_wifi_open2)
        ClickUtil
            .setClick(actionView, object : ClickUtil.OnClickAction {
                    override fun onClick() {
                        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                        startActivity(intent)
                        watchWifiEnabled()
                        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                        wifiManager?.isWifiEnabled = true
                    }
                }
            )
    }

    /**
     * When WifiEnableWatcher reports Wi-Fi enabled, the scanner is registered again so the list
     * fills in.
     */
    fun watchWifiEnabled() {
        WifiEnableWatcher(this, object : WifiEnableCallback() {
            override fun onWifiEnabled() {
                registerWifiStateListener()
            }
        })
    }

    fun showLocationDeniedMessage() {
        ToastUtil.showLongToast("App需要授予定位权限扫描附近WiFi")
    }

    /**
     * Used by the location panel's button that updateWifiListVisibility sets up. It asks only for
     * ACCESS_FINE_LOCATION. A grant rescans; a denial only shows a long toast.
     */
    fun requestLocationPermission() {
        //没有这个权限，请求这个权限，申请回调
        PermissionRequester.getInstance().request(
            PermissionList.of("android.permission.ACCESS_FINE_LOCATION"
            ), object : PermissionCallback {
                override fun onGranted(permissions: Array<Permission>) {
                    locationGranted = true
                    registerWifiStateListener()
                }

                override fun onDenied(permissions: Array<Permission>) {
                    showLocationDeniedMessage()
                }
            })
    }

    /**
     * The dialog is created once and shown only if it is not already showing, so repeated denials
     * do not stack dialogs.
     */
    private fun showLocationDialog() {
        if (this.locationDialog == null) {
            locationDialog = LoadingDialog(this, R.style.LoadingDialogTheme)
        }
        if (!locationDialog!!.isShowing()) {
            locationDialog!!.show();
        }
    }

    /**
     * Each call posts on a new Handler, so an earlier pending refresh is not cancelled. Every call
     * made leads to one refreshWifiStates, 2000 ms later.
     */
    fun refreshWifiStatesLater() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // 刷新 wifi 那个状态
            refreshWifiStates()
        }, 2000)
    }

    private fun updateConnectedState(wifiList: List<WifiItem>) {
        val selected = wifiList.firstOrNull { it.isConnected() }
        if (selected == null || selected.ssid().isNullOrEmpty()) return
        selected.ssid()
    }

    /**
     * Parses the JSON array stored under "connect_ssid". For example, ["Home","Cafe"] gives a list
     * of those two SSIDs. Gson builds an ArrayList for a List type, which saveSsid and
     * removeSavedSsid cast to. A parse exception gives an empty ArrayList instead.
     */
    private fun loadSavedSsids(): MutableList<String> {
        return try {
            val saved = SpUtil.getString("connect_ssid")
            val type = object : TypeToken<List<String>>() {}.type
            Gson().fromJson(saved, type)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }

    /**
     * Exceptions from unregistering are caught and ignored, so calling this when the receiver was
     * never registered, or is already unregistered, does not throw.
     */
    fun unregisterWifiReceiver() {
        if (wifiReceiver != null) {
            try {
                unregisterReceiver(wifiReceiver)
            } catch (e: Exception) {
            }
        }
    }

    // 显示连接中的对话框
    fun showConnectingDialog() {
        // One ConnectingDialog is reused. Every call restarts the one 10-second timeout, and that
        // timeout acts only if the dialog is still showing, so a dialog already closed by success
        // or error gets no failure toast.
        if (progressDialog == null) {
            progressDialog = ConnectingDialog(this)
            progressDialog!!.show()
        } else {
            progressDialog!!.show()
        }
        // 10秒后对话框仍在显示时，关闭它并提示连接失败
        connectTimeout.removeCallbacksAndMessages(null)
        connectTimeout.postDelayed({
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
                ToastUtil.showToast("连接失败")
            }
        }, 10000)
    }

    /**
     * Does nothing when no dialog was created or it is already closed. Called on a password error
     * and from refreshWifiStatus.
     */
    fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Inner class so it can read selectedWifi and call the activity's methods. It handles the
     * network state broadcast and the supplicant state broadcast registered in registerReceiver.
     */
    inner class WiFiConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            var strAction = intent?.action
            // These strings are the values of WifiManager.NETWORK_STATE_CHANGED_ACTION and its
            // EXTRA_NETWORK_INFO extra.
            if (strAction == "android.net.wifi.STATE_CHANGE") {
                try {
                    if (intent!!.hasExtra("networkInfo")) {
                        var parcelableExtra: NetworkInfo? = intent.getParcelableExtra("networkInfo")
                        var detailedState = parcelableExtra?.detailedState
                        Log.e(TAG, "" + detailedState)
                        when (detailedState) {
                            NetworkInfo.DetailedState.IDLE,
                            NetworkInfo.DetailedState.SCANNING,
                            NetworkInfo.DetailedState.DISCONNECTING -> {
                                Log.e(TAG, "DISCONNECTED")
                            }

                            // A disconnect counts only if the tapped item was marked connected,
                            // which matches the case where the user went through the disconnect
                            // dialog and system settings.
                            NetworkInfo.DetailedState.DISCONNECTED -> {
                                Log.e(TAG, "DISCONNECTED")
                                var wifi = selectedWifi
                                if (wifi != null && wifi.isConnected()) {
                                    onWifiStatusChanged(
                                        "DISCONNECTED",
                                        selectedWifi?.ssid()!!
                                    )
                                }
                            }

                            NetworkInfo.DetailedState.FAILED -> {
                                Log.e(TAG, "FAILED")
                            }

                            NetworkInfo.DetailedState.BLOCKED -> {
                                Log.e(TAG, "BLOCKED")
                            }

                            NetworkInfo.DetailedState.CONNECTING -> {
                                Log.e(TAG, "CONNECTING")
                            }

                            NetworkInfo.DetailedState.AUTHENTICATING -> {
                                Log.e(TAG, "AUTHENTICATING")
                            }

                            NetworkInfo.DetailedState.OBTAINING_IPADDR -> {
                                Log.e(TAG, "OBTAINING_IPADDR： 额外信息：" + parcelableExtra?.extraInfo)
                            }

                            // Reported only when the tapped item was not yet marked connected and
                            // the current SSID, with quotes stripped, equals it. Example:
                            // "\"Cafe\"" becomes "Cafe" and matches a tapped Cafe.
                            NetworkInfo.DetailedState.CONNECTED -> {
                                Log.e(TAG, "CONNECTED")
                                var connectedSsid = WifiInfoUtil.connectedSsid()
                                var wifi = selectedWifi
                                if (wifi != null && !wifi.isConnected()) {
                                    if (connectedSsid.replace("\"", "") == selectedWifi?.ssid()) {
                                        onWifiStatusChanged(
                                            "CONNECTED",
                                            selectedWifi?.ssid()!!
                                        )
                                        // 通知
                                        ToastUtil.showToast("连接成功")
                                    }
                                }
                            }

                            NetworkInfo.DetailedState.SUSPENDED -> {
                                Log.e(TAG, "SUSPENDED")
                            }

                            else -> {
                                Log.e(TAG, "Default")
                            }
                        }
                    } else {
                        Log.e(TAG, "广播中没有：WifiManager.EXTRA_NETWORK_INFO")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (strAction == "android.net.wifi.supplicant.STATE_CHANGE") {
                // An error code of 1 is handled as a wrong password: the connecting dialog closes,
                // WifiConnector.handleAuthError gets the tapped network, and an error toast
                // appears. Other codes, and -1 when the extra is absent, are ignored.
                var errorCode = intent!!.getIntExtra("supplicantError", -1)
                if (errorCode == 1) {
                    dismissProgressDialog()
                    WifiConnector.getInstance().handleAuthError(
                        selectedWifi?.ssid(),
                        selectedWifi?.capabilities(),
                        java.lang.Boolean.TRUE
                    )
                    ToastUtil.showToast("密码错误")
                }
            }
        }
    }

    /**
     * Lazy creation with a double check under a class-level lock, so one receiver instance is
     * created and reused.
     */
    private fun getWifiReceiver(): BroadcastReceiver? {
        if (wifiReceiver == null) {
            synchronized(WiFiConnectReceiver::class.java) {
                if (wifiReceiver == null) {
                    wifiReceiver = WiFiConnectReceiver()
                }
            }
        }

        return wifiReceiver
    }

    /**
     * Listens for both the network state and the supplicant state actions that WiFiConnectReceiver
     * handles.
     */
    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.wifi.STATE_CHANGE")
        intentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE")
        registerReceiver(getWifiReceiver(), intentFilter)
    }

    /**
     * CONNECTED adds the SSID to the stored list and DISCONNECTED removes it; other status strings
     * skip that step. The receiver is then unregistered, and 2000 ms later refreshWifiStatus
     * rescans. Example: connecting to Cafe stores "Cafe", so on the next scan Cafe moves into the
     * known list.
     */
    override fun onWifiStatusChanged(status: String, ssid: String) {
        Log.e("wifi connect status = ", status)
        if (status == "DISCONNECTED") {
            removeSavedSsid(ssid)
        } else if (status == "CONNECTED") {
            saveSsid(ssid)
        }
        unregisterWifiReceiver()
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            refreshWifiStatus()
        }, 2000)
    }

    /**
     * Reads the stored list and writes it back only if the SSID was in it, without that SSID.
     * remove drops only its first occurrence.
     */
    fun removeSavedSsid(ssid: String) {
        var ssids = loadSavedSsids()
        var mutableList = (ssids as ArrayList<String>).toMutableList()
        var find = mutableList.firstOrNull { it == ssid }
        if (find != null) {
            mutableList.remove(ssid)
            SpUtil.put("connect_ssid", Gson().toJson(mutableList))
        }
    }

    /**
     * Appends and writes back only when the SSID is absent, so the stored list never gets a
     * duplicate through this method.
     */
    fun saveSsid(ssid: String) {
        val ssids = loadSavedSsids()
        var mutableList = (ssids as ArrayList<String>).toMutableList()
        var find = mutableList.firstOrNull { it == ssid }
        if (find == null) {
            mutableList.add(ssid)
            SpUtil.put("connect_ssid", Gson().toJson(mutableList))
        }
    }

    /**
     * Closes any connecting dialog, resets the location flag and starts a fresh scan. This is the
     * delayed step after each status change.
     */
    private fun refreshWifiStatus() {
        dismissProgressDialog()
        locationGranted = true
        registerWifiStateListener()
    }

    /**
     * Reads WifiStatusProvider.current once and uses it for the panels and both adapters. An item
     * is marked connected only if Wi-Fi is on and the current SSID, with quotes stripped, equals
     * the item's ssid(); every other item is marked not connected.
     */
    private fun refreshWifiStates() {
        val wifiStatus = WifiStatusProvider.current()
        updateWifiListVisibility(wifiStatus)
        if (this.knownAdapter != null) {
            // The adapter's own mutable list is edited, so the connected flags and order change in
            // place, without handing the adapter a new list.
            var listKnownWifi = this.knownAdapter!!.data
            listKnownWifi.forEach {
                if (!wifiStatus.isWifiEnabled()) {
                    it.setConnected(false)
                } else {
                    if (wifiStatus.currentSsid()
                            .isNullOrEmpty() ||
                        wifiStatus.currentSsid()!!
                            .replace("\"", "") != it.ssid()
                    ) {
                        it.setConnected(false)
                    } else {
                        it.setConnected(true)
                    }
                }
            }

            // 效果展示需要，已连接的排在前面
            val selectedWifi: WifiItem? = listKnownWifi.firstOrNull { it.isConnected() }
            // Moves the item only when it is not already first. Example: [A, B*, C] becomes [B*,
            // A, C].
            if (selectedWifi != null && listKnownWifi.indexOf(selectedWifi) > 0) {
                listKnownWifi.remove(selectedWifi)
                listKnownWifi.add(0, selectedWifi)
            }
            // The known-list panel is shown only while that list has items. The other list's panel
            // gets no such check here.
            if (listKnownWifi.size > 0) {
                findViewById<LinearLayout>(R.id.ll_list_1).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_list_1).visibility = View.GONE
            }

            updateConnectedState(listKnownWifi)
            knownAdapter!!.notifyDataSetChanged()
        }
        if (this.otherAdapter != null) {
            var listOtherWifi = this.otherAdapter!!.data
            listOtherWifi.forEach {
                if (!wifiStatus.isWifiEnabled()) {
                    it.setConnected(false)
                } else {
                    if (wifiStatus.currentSsid()
                            .isNullOrEmpty() ||
                        wifiStatus.currentSsid()!!
                            .replace("\"", "") != it.ssid()
                    ) {
                        it.setConnected(false)
                    } else {
                        it.setConnected(true)
                    }
                }
            }

            // 效果展示需要，已连接的排在前面
            val otherSelectedWifi: WifiItem? = listOtherWifi.firstOrNull { it.isConnected() }
            if (otherSelectedWifi != null && listOtherWifi.indexOf(otherSelectedWifi) > 0) {
                listOtherWifi.remove(otherSelectedWifi)
                listOtherWifi.add(0, otherSelectedWifi)
            }
            updateConnectedState(listOtherWifi)
            otherAdapter!!.notifyDataSetChanged()
        }
    }

    // 视图展示
    // 当前位置权限是否打开 视图处理
    private fun updateWifiListVisibility(wifiStatus: WifiStatus) {
        // Makes no change while the last location callback reported false. Otherwise it first
        // picks the Wi-Fi-off panel or the list panel from the current Wi-Fi state.
        if (!wifiEnabled) {
            return
        }
        var currentWiFi = wifiStatus.isWifiEnabled()
        if (!currentWiFi) {
            findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.VISIBLE
        }
        // Checked last, so a missing location permission overrides the choice above and shows the
        // location panel, whose button now calls requestLocationPermission.
        if (!locationGranted) {
            findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener { requestLocationPermission() }
        }
    }

    /**
     * Handles only request code 999. It runs writeSettingsAction if system settings can now be
     * written, and otherwise shows a long toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 从修改系统设置权限页面返回
        if (requestCode == 999) {
            if (Settings.System.canWrite(App.getAppContext())) {
                writeSettingsAction?.invoke()
            } else {
                ToastUtil.showLongToast("此功能需要开启权限才可使用")
            }
        }
    }

    /**
     * Drops the receiver as well, so it does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterWifiReceiver()
    }

}

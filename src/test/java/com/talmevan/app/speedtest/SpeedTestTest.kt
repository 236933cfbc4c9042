/*
 * Robolectric tests for the speed-test tab: a full run against the local server, a run with the
 * server stopped, double taps and leaving during a run, no network, and opening a saved result
 * from history. Runs go on in real time on other threads, so the tests mix Thread.sleep with
 * advancing the paused main looper, and they poll HistoryStore until a record appears. Tests that
 * stop the server restart it in a finally block on the port of api_base_url, because the lazy
 * server in testutil is only started once.
 */
package com.talmevan.app.speedtest

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.widget.TextView
import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.rx.wifi.sudao.R
import com.speedcore.model.viewmodel.SpeedTestViewModel
import com.talmevan.app.MainActivity
import com.zennora.tools.speed.SpeedResultActivity
import common.data.model.speed.SpeedBean
import core.data.tools.history.HistoryStore
import core.util.tools.NetType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.launch
import testutil.server
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeedTestTest {
    /**
     * Runs the main-looper tasks that fall due within the next ms milliseconds by moving the
     * looper's clock forward; it does not wait in real time.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets a started run go on (up to 15 s) until it has saved its record. */
    private fun awaitRecord() {
        val end = System.currentTimeMillis() + 15000
        // The real sleep lets background work progress while advance() delivers what it posted.
        // The loop gives up after 15 s of wall time, so a run that never saves leaves the store
        // empty and the later single() fails.
        while (HistoryStore.all().isEmpty() && System.currentTimeMillis() < end) { Thread.sleep(100); advance(100) }
    }

    @Test
    fun wholeRunSavesWhatTheViewsShow() {
        // Reading the lazy property starts the local server before the activity needs it.
        server
        val a = launch<MainActivity>()
        fun tv(id: Int) = a.findViewById<TextView>(id)!!
        tv(R.id.tv_start).performClick()
        advance(500)
        // Half a second after the click, the button shows its running label.
        assertEquals("取消测速", tv(R.id.tv_start).text.toString())
        awaitRecord()
        assertEquals("测速完成", ShadowToast.getTextOfLatestToast())
        val r = HistoryStore.all().single()
        // Delay and upload speed must be positive, which shows that a real exchange with the local
        // server took place.
        assertTrue(r.nds!!.toLong() > 0 && r.upSpeed!!.toDouble() > 0)
        // The saved record holds exactly the strings shown on screen, so the views and the record
        // cannot drift apart in formatting.
        assertEquals(listOf(tv(R.id.tv_nds).text, tv(R.id.tv_up_speed).text, tv(R.id.tv_down_speed).text).map { it.toString() }, listOf(r.nds, r.upSpeed, r.downSpeed))
        // createTime is year-month-day hour:minute, with no seconds.
        assertTrue(r.createTime!!.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
        assertEquals(NetType.current(), r.netType)
        // Once the record is saved, the button is back to its idle label.
        assertEquals("开始测速", tv(R.id.tv_start).text.toString())
    }

    @Test
    fun serverDownSavesNoDelay() {
        val a = launch<MainActivity>()
        // With the server stopped, a run still saves a record, and the test expects its delay to
        // be 0.00 both on screen and in the record.
        server.stop()
        try {
            a.findViewById<TextView>(R.id.tv_start)!!.performClick()
            advance(500)
            awaitRecord()
            assertEquals("0.00", a.findViewById<TextView>(R.id.tv_nds)!!.text.toString())
            assertEquals("0.00", HistoryStore.all().single().nds)
        } finally {
            // The server is restarted on the app's configured port so that later tests can reach
            // it.
            server.start(Uri.parse(a.getString(R.string.api_base_url)).port)
        }
    }

    @Test
    fun doubleTapObservesOnceAndLeavingStopsTheStart() {
        server
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val start = c.get().findViewById<TextView>(R.id.tv_start)!!
        // Two quick taps must not register a second observer on the view model's LiveData.
        start.performClick(); start.performClick()
        advance(500)
        val f = c.get().supportFragmentManager.fragments.single { it is SpeedTestFragment }
        val data = ViewModelProviders.of(f).get(SpeedTestViewModel::class.java).getSpeedData()
        // The observer count is read from LiveData's private mObservers map by reflection, so this
        // depends on that androidx field name.
        val observers = (LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(data) as SafeIterableMap<*, *>).size()
        start.performClick(); start.performClick()
        // The activity is torn down right after more taps; the advance that follows must run the
        // pending work without throwing.
        c.pause().stop().destroy()
        advance(500)
        assertEquals(1, observers)
    }

    @Test
    fun noNetworkStartsNothing() {
        val a = launch<MainActivity>()
        // With no active network, a start click shows a toast and the button keeps its idle label.
        shadowOf(a.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        a.findViewById<TextView>(R.id.tv_start)!!.performClick()
        advance(1000)
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        assertEquals("开始测速", a.findViewById<TextView>(R.id.tv_start)!!.text.toString())
    }

    @Test
    fun historyRowOpensItsResult() {
        // Two records are saved; row 0 is expected to hold the one with the later createTime, so
        // the history lists the newest first.
        for (t in listOf("2024-01-01 08:00", "2024-02-02 09:00")) HistoryStore.save(SpeedBean().apply { createTime = t; upSpeed = "12.50"; downSpeed = "7"; nds = "3"; netType = "WIFI" })
        val a = launch<SpeedHistoryActivity>()
        val rv = a.findViewById<RecyclerView>(R.id.rv_history)!!
        // Robolectric does no layout here by itself, so measure and layout are called by hand to
        // create the view holders.
        rv.measure(0, 0); rv.layout(0, 0, 480, 800)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("2024-02-02 09:00", row.findViewById<TextView>(R.id.tv_perform_time).text.toString())
        row.performClick()
        val next: Intent = shadowOf(a).nextStartedActivity
        assertEquals(SpeedResultActivity::class.java.name, next.component!!.className)
        // The intent from the history row is launched directly, so the result screen receives the
        // same extras.
        val res = launch<SpeedResultActivity>(next)
        // The device model comes from Build.MODEL, not from the saved record.
        assertEquals(listOf("2024-02-02 09:00", "12.50", "3", "WIFI", Build.MODEL), listOf(R.id.tv_create_time, R.id.tv_up_speed, R.id.tv_nds, R.id.tv_wifi_name, R.id.tv_device_model).map { res.findViewById<TextView>(it)!!.text.toString() })
        res.findViewById<android.view.View>(R.id.iv_back)!!.performClick()
        assertTrue(res.isFinishing)
    }
}

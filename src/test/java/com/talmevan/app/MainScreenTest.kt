/*
 * Robolectric tests that drive the main tab screen and a few secondary screens through real
 * clicks, then check which fragments are visible, which activities get started, what the toasts
 * say and which analytics event ids were recorded. Each test builds its own activity, and after a
 * click idle() drains the main looper so that fragment transactions and posted work finish before
 * the assertions. MobclickAgent keeps its events in one shared list, so the first test empties it
 * before counting.
 */
package com.talmevan.app

import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.app.decide.ui.TurntableFragment
import com.rx.wifi.sudao.R
import com.app.ui.countdown.CountdownFragment
import com.talmevan.app.mine.MineFragment
import com.talmevan.app.speedtest.SpeedTestFragment
import com.umeng.analytics.MobclickAgent
import com.selnodor.ui.activity.WifiConnectActivity
import com.talmevan.app.ui.PasswordListActivity
import com.zennora.app.activity.AboutActivity
import com.zennora.app.activity.FeedbackActivity
import com.zennora.app.activity.UsageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.idle
import testutil.launch

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun tabsSwitchMineRowsOpenAndBackTwiceExits() {
        // The list lives in a singleton object, so it is emptied first; that way the exact-list
        // checks below count only this test's events.
        MobclickAgent.events.clear()
        val a = launch<MainActivity>()
        val sel = a.getColor(R.color.tab_text_selected)
        assertEquals(sel, a.findViewById<TextView>(R.id.tv_one)!!.currentTextColor)
        // createdFromResId gives the resource the ImageView's drawable was loaded from, so this
        // checks for the selected icon and not only the text colour.
        assertEquals(R.mipmap.ic_tab_one_selected, shadowOf(a.findViewById<ImageView>(R.id.iv_one)!!.drawable).createdFromResId)
        // The click commits a fragment transaction, and idle() lets it run before the fragment
        // manager is read.
        a.findViewById<android.view.View>(R.id.ll_two)!!.performClick(); idle()
        val fm = a.supportFragmentManager
        // single{} also asserts that the second tab's fragment was created exactly once.
        val two = fm.fragments.single { it is TurntableFragment }
        // Switching tabs hides the first tab's fragment rather than removing it.
        assertTrue(two.isVisible && fm.fragments.single { it is SpeedTestFragment }.isHidden)
        assertEquals(sel, a.findViewById<TextView>(R.id.tv_two)!!.currentTextColor)
        assertEquals(a.getColor(R.color.tab_text_normal), a.findViewById<TextView>(R.id.tv_one)!!.currentTextColor)
        // Visits the third and fourth tabs, then taps the second tab twice; the repeated tap must
        // neither add a fragment nor change which one is shown.
        for (id in listOf(R.id.ll_three, R.id.ll_four, R.id.ll_two, R.id.ll_two)) { a.findViewById<android.view.View>(id)!!.performClick(); idle() }
        val tabs = fm.fragments.filter { it is SpeedTestFragment || it is TurntableFragment || it is CountdownFragment || it is MineFragment }
        // Four tab fragments after these clicks shows that each one is created once and then
        // reused.
        assertEquals(4, tabs.size)
        assertEquals(listOf(two), tabs.filter { it.isVisible })
        // Neither the selection at launch nor a visit to tabs two or three logged an event; only
        // opening the fourth tab did, once.
        assertEquals(listOf("mine"), MobclickAgent.events)
        val rows = listOf(R.id.tv_mine_wifi, R.id.tv_mine_password, R.id.tv_mine_usage, R.id.tv_mine_feedback, R.id.tv_mine_about)
        val mine = tabs.single { it is MineFragment }.requireView()
        // nextStartedActivity also removes the intent from the queue, so each click reads its own
        // intent and the list keeps the order of the rows.
        val opened = rows.map { mine.findViewById<android.view.View>(it).performClick(); shadowOf(a).nextStartedActivity.component!!.className }
        assertEquals(listOf(WifiConnectActivity::class, PasswordListActivity::class, UsageActivity::class, FeedbackActivity::class, AboutActivity::class).map { it.java.name }, opened)
        // Going back to the first tab by a click logs its event, although selecting it at launch
        // did not.
        a.findViewById<android.view.View>(R.id.ll_one)!!.performClick()
        assertEquals(listOf("mine", "home"), MobclickAgent.events)

        // The first back press only warns with a toast and keeps the activity open.
        a.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // After more than two seconds the first press no longer counts, so the next press warns
        // again instead of exiting.
        Thread.sleep(2100)
        // The toast is reset so that the assertion below reads the new toast and not the one left
        // from the first press.
        ShadowToast.reset()
        a.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        // A press soon after the warning finishes the activity.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun recreatedScreenKeepsOneFragmentPerTab() {
        // The controller is kept so that the same activity can be recreated later.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        fun tabs() = c.get().supportFragmentManager.fragments.filter { it is SpeedTestFragment || it is TurntableFragment }
        // Right after launch only the first tab's fragment exists; the second one is created on
        // its first visit.
        assertTrue(tabs().single().isVisible)
        c.get().findViewById<android.view.View>(R.id.ll_two)!!.performClick(); idle()
        // Recreation restores both fragments from saved state. The test expects no duplicates and
        // expects the first tab to be shown again, even though the second tab was selected before.
        c.recreate(); idle()
        assertEquals(2, tabs().size)
        assertEquals(listOf(SpeedTestFragment::class.java), tabs().filter { it.isVisible }.map { it.javaClass })
        // Tapping the second tab after recreation must reuse the restored fragment, so the count
        // stays at two.
        c.get().findViewById<android.view.View>(R.id.ll_two)!!.performClick(); idle()
        assertEquals(listOf(TurntableFragment::class.java), tabs().filter { it.isVisible }.map { it.javaClass })
        assertEquals(2, tabs().size)
    }

    @Test
    fun aboutShowsVersion() {
        val a = launch<AboutActivity>()
        assertEquals("关于我们", a.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        val version = a.packageManager.getPackageInfo(a.packageName, 0).versionName
        // The version text is "V" followed by versionName, so a versionName of 1.0 would show
        // V1.0.
        assertEquals("V$version", a.findViewById<TextView>(R.id.tv_version)!!.text.toString())
        a.findViewById<ImageView>(R.id.iv_back)!!.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun usageRunsItsAnimationUntilDestroyed() {
        val c = Robolectric.buildActivity(UsageActivity::class.java).setup()
        val anim = c.get().findViewById<ImageView>(R.id.iv_usage_anim)!!.drawable as AnimationDrawable
        assertTrue(anim.isRunning && anim.numberOfFrames > 1)
        // The usage screen's window is gravity-pinned to the bottom.
        assertEquals(Gravity.BOTTOM, c.get().window.attributes.gravity)
        // Destroying the activity must stop the frame animation that was started on create.
        c.destroy()
        assertFalse(anim.isRunning)
    }

    @Test
    fun dialogShowsDefaultOrGivenMessage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // null tests the fallback, where the dialog shows message_default; app_name tests that a
        // given id is shown instead.
        for (res in listOf(null, R.string.app_name)) {
            val d = MessageDialogFragment().apply { messageResId = res }
            // show() commits asynchronously; idle() runs it so that requireDialog() has a dialog
            // to return.
            d.show(host.supportFragmentManager, null); idle()
            val text = d.requireDialog().findViewById<TextView>(R.id.tvMessage).text.toString()
            assertEquals(host.getString(res ?: R.string.message_default), text)
        }
    }
}

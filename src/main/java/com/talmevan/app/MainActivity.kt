/*
 * Hosts four tab fragments in the R.id.content container and switches between them by hiding every
 * known fragment, then showing or adding the chosen one in the same transaction. The four nullable
 * fragment fields are the shared state: initData fills them from fragments the FragmentManager
 * restored, creates the home fragment if none came back, calls showDefaultTab and only then wires
 * the four tab click listeners. resetTabs clears every tab's selected flag, text colour and icon,
 * and each click handler then marks its own tab; that selected flag also makes a click on the
 * current tab do nothing. Two back presses within two seconds finish the activity.
 */
package com.talmevan.app

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.app.decide.ui.TurntableFragment as TabTwoFragment
import com.talmevan.app.base.BaseActivity
import com.talmevan.app.mine.MineFragment
import com.app.ui.countdown.CountdownFragment as TabThreeFragment
import com.talmevan.app.speedtest.SpeedTestFragment as HomeFragment
import com.rx.wifi.sudao.R
import com.umeng.analytics.MobclickAgent

class MainActivity : BaseActivity() {

    /**
     * Each field holds the single instance of its tab. It stays null until that tab is first
     * opened or a restored instance is found in initData, and hideFragments skips null ones.
     */
    private var homeFragment: HomeFragment? = null
    private var tabTwoFragment: TabTwoFragment? = null
    private var tabThreeFragment: TabThreeFragment? = null
    private var mineFragment: MineFragment? = null
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press is always far enough apart to show the hint.
     */
    private var lastBackPressTime: Long = 0
    private val handler = Handler()

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initViews() {

    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun onBackPressed() {
        // Example: a hint shown at 10000 ms and a press at 11500 ms differ by 1500, which is not
        // over 2000, so the activity finishes. A press at 12500 ms would instead show the hint
        // again and restart the window.
        val currentTime = System.currentTimeMillis()
        // 判断与上次点击的时间间隔是否超过2秒
        if (currentTime - lastBackPressTime > 2000) {
            // 第一次点击或者距离上次点击超过2秒，显示提示
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            // Only the hint branch updates the timestamp, so each two-second window starts at the
            // press that showed the hint.
            lastBackPressTime = currentTime
        } else {
            // 第二次点击且时间在2秒内，退出程序
            finish()
        }
    }

    /**
     * Only queues hide operations. The caller must add its own show or add to the same transaction
     * and commit it, or nothing becomes visible.
     */
    fun hideFragments(transaction: FragmentTransaction) {
        homeFragment?.let { transaction.hide(it) }
        tabTwoFragment?.let { transaction.hide(it) }
        tabThreeFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }
    }
    /**
     * Requires homeFragment to be non-null, which initData ensures before calling it; the !! calls
     * throw otherwise.
     */
    fun showDefaultTab() {
        // 设置默认状态栏样式
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()

        // 显示主页Fragment
        val transaction = supportFragmentManager.beginTransaction()
        // isAdded is true when the fragment came back from saved state. Adding it a second time
        // would fail, so it is shown instead.
        if (homeFragment!!.isAdded) {
            // After a recreation the restored tabs are hidden and the restored home is shown again.
            hideFragments(transaction)
            transaction.show(homeFragment!!).commit()
        } else {
            transaction.add(R.id.content, homeFragment!!).commit()
        }

        // 设置选中项为第一个tab
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_selected))
        // Only tab one's views are changed here; the other three tabs are not reset by this
        // method.
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_one_selected)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }

    /**
     * Fragments are matched by type, so if the manager held more than one fragment of the same
     * type, the last one in the list is the one kept.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Fragments restored after a recreation are taken back, so they are not added a second time.
        for (fragment in supportFragmentManager.fragments) when (fragment) {
            is HomeFragment -> homeFragment = fragment
            is TabTwoFragment -> tabTwoFragment = fragment
            is TabThreeFragment -> tabThreeFragment = fragment
            is MineFragment -> mineFragment = fragment
        }
        // 初始化默认tab
        if (homeFragment == null) {
            // Created but not yet added; showDefaultTab adds it in its else branch.
            homeFragment = HomeFragment()
        }
        showDefaultTab()

        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener { view -> onHomeTabClick(view) }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener { view -> onTabTwoClick(view) }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener { view -> onTabThreeClick(view) }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener { view -> onMineTabClick(view) }
    }





    /**
     * Puts all four tabs back to the normal look, so the calling click handler can then mark
     * exactly one of them as selected.
     */
    fun resetTabs() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_text_normal))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_one_normal)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_two_normal)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_three_normal)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_tab_four_normal)
    }
    /**
     * Same sequence as the other three handlers: return if already selected, hide all, reset the
     * tab visuals, set the status bar, show the existing fragment or create and add it, highlight
     * the tab, then commit once so the hide and show take effect together.
     */
    fun onHomeTabClick(view: View) {
        val ll = findViewById<LinearLayout>(R.id.ll_one)
        // The selected flag is the only record of the current tab. Returning here avoids a
        // redundant transaction and a repeated analytics event.
        if (ll.isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()
        // umeng event
        MobclickAgent.onEvent(this, "home")
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        // initData normally sets homeFragment before any click, so this branch runs only if it is
        // still null.
        if (homeFragment == null) {
            homeFragment = HomeFragment()
            transaction.add(R.id.content, homeFragment!!)
        } else {
            transaction.show(homeFragment!!)
        }
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_selected))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_one_selected)
        ll.isSelected = true
        transaction.commit()
    }

    fun onTabTwoClick(view: View) {
        val ll = findViewById<LinearLayout>(R.id.ll_two)
        if (ll.isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        if (tabTwoFragment == null) {
            // Created on the first visit and kept in the field, so later visits reuse the same
            // instance and its state.
            tabTwoFragment = TabTwoFragment()
            transaction.add(R.id.content, tabTwoFragment!!)
        } else {
            transaction.show(tabTwoFragment!!)
        }
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text_selected))
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_two_selected)
        ll.isSelected = true
        transaction.commit()
    }

    fun onTabThreeClick(view: View) {
        val ll = findViewById<LinearLayout>(R.id.ll_three)
        if (ll.isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        if (tabThreeFragment == null) {
            tabThreeFragment = TabThreeFragment()
            transaction.add(R.id.content, tabThreeFragment!!)
        } else {
            transaction.show(tabThreeFragment!!)
        }
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_text_selected))
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_three_selected)
        ll.isSelected = true
        transaction.commit()
    }

    fun onMineTabClick(view: View) {
        val ll = findViewById<LinearLayout>(R.id.ll_four)
        if (ll.isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()
        // umeng event
        MobclickAgent.onEvent(this, "mine")
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        if (mineFragment == null) {
            mineFragment = MineFragment()
            transaction.add(R.id.content, mineFragment!!)
        } else {
            transaction.show(mineFragment!!)
        }
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_text_selected))
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_tab_four_selected)
        ll.isSelected = true
        transaction.commit()
    }
}

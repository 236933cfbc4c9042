/*
 * Mine tab page: once the view exists, each of five rows is wired to open its own screen, and no
 * data is loaded.
 */
package com.talmevan.app.mine

import android.content.Intent
import android.view.View
import com.rx.wifi.sudao.R
import com.selnodor.ui.activity.WifiConnectActivity
import com.talmevan.app.base.BaseFragment
import com.talmevan.app.ui.PasswordListActivity
import com.zennora.app.activity.AboutActivity
import com.zennora.app.activity.FeedbackActivity
import com.zennora.app.activity.UsageActivity

/** The Mine tab: one row per screen nothing else starts. */
class MineFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_mine

    /**
     * Runs from onViewCreated, so requireView returns the inflated layout; each map entry pairs a
     * row's view id with the activity class a tap starts.
     */
    override fun setupUi() {
        mapOf(
            R.id.tv_mine_wifi to WifiConnectActivity::class.java,
            R.id.tv_mine_password to PasswordListActivity::class.java,
            R.id.tv_mine_usage to UsageActivity::class.java,
            R.id.tv_mine_feedback to FeedbackActivity::class.java,
            R.id.tv_mine_about to AboutActivity::class.java
        ).forEach { (id, screen) ->
            requireView().findViewById<View>(id).setOnClickListener { startActivity(Intent(requireContext(), screen)) }
        }
    }

    /**
     * Nothing to load; the rows are static.
     */
    override fun initData() {}

    override fun clearViewCache() {}
}

/*
 * Runs one network speed test at a time and shows its readings on a dashboard and rolling number
 * views. The `startText` label is the shared state that decides whether a tap starts a run or
 * cancels one. A start resets the readouts, waits 500 ms and then attaches a fresh observer to the
 * view model's speed data. That observer handles status 3 (delay), 5 (live speed) and 6
 * (finished). On finish it saves a history record built from the on-screen text and restores the
 * idle button. Views are looked up through a per-id cache that is emptied with the view hierarchy,
 * and every delayed step goes through one handler that `onDestroy` clears.
 */
package com.talmevan.app.speedtest

import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.rx.wifi.sudao.R
import com.speedcore.model.entity.SpeedRecord
import com.speedcore.model.viewmodel.SpeedTestViewModel
import com.speedui.widget.RollingNumberView
import com.speedui.widget.SpeedDashboardView
import com.talmevan.app.base.BaseFragment
import core.data.tools.history.HistoryRecord
import core.data.tools.history.HistoryStore
import core.logic.tools.AdHelper
import core.logic.tools.SpeedHolder
import core.speed.tools.SpeedInfo
import core.speed.tools.SpeedUtil
import core.util.tools.ClickBinder
import core.util.tools.DateUtil
import core.util.tools.NetType
import core.util.tools.NetUtil
import core.util.tools.Settings
import core.util.tools.ToastUtil
import core.util.tools.TopBarHelper
import launch.support.tools.internal.ActivityLauncher
import java.util.Date
import java.util.LinkedHashMap

class SpeedTestFragment : BaseFragment() {

    // 已查找过的视图缓存
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Called from `onDestroyView`, so a recreated view never gets cached references into the old,
     * destroyed hierarchy.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Every delayed UI step is posted here, so one `removeCallbacksAndMessages(null)` call drops
     * all pending steps at once.
     */
    private val handler = Handler()

    private var viewModel: SpeedTestViewModel? = null

    /**
     * A new record is created for each run in `setupViews`; the observer fills in its delay, max
     * speed and average.
     */
    private var speedRecord: SpeedRecord? = null

    /**
     * This is the start value of the dashboard animation; each status-5 reading becomes the next
     * start value.
     */
    private var lastSpeed = 0f

    override fun getLayoutId(): Int {
        return R.layout.fragment_speed_test
    }

    override fun setupUi() {
        Settings.put("isFirst", true)
        Settings.put("isFirst1", true)

        // 状态栏适配
        TopBarHelper.attach(requireActivity(), findCachedViewById(R.id.rl_main_top) as RelativeLayout)

        // 返回按钮
        (findCachedViewById(R.id.iv_back) as ImageView).setOnClickListener {
            requireActivity().finish()
        }

        (findCachedViewById(R.id.tv_net_type) as RollingNumberView).setText(NetUtil.current())

        // ───────────── 开始测速 ─────────────
        val startButton = findCachedViewById(R.id.tv_start) as TextView
        ClickBinder.bind(startButton, object : ClickBinder.Callback {
            override fun onClick() {
                AdHelper.runWithNetwork(requireActivity()) {

                    // When offline, the tap only shows a toast and returns, so the button label
                    // and state stay unchanged.
                    if (!NetUtil.isConnected()) {
                        ToastUtil.show("当前无网络，请连接网络")
                        return@runWithNetwork
                    }

                    // Only the idle label starts a run; any other value, such as the in-progress
                    // label, falls through to cancel.
                    if (startText == "开始测速") {
                        // UI 重置开始
                        (findCachedViewById(R.id.circle_progress) as SpeedDashboardView).setProgress(0f, 0f, false)
                        (findCachedViewById(R.id.tv_speed) as TextView).setText("0")
                        (findCachedViewById(R.id.tv_down_speed) as RollingNumberView).setText("0")
                        (findCachedViewById(R.id.tv_up_speed) as RollingNumberView).setText("0")
                        (findCachedViewById(R.id.tv_nds) as RollingNumberView).setText("0")

                        // startText keeps the idle label until this runs, so for 500 ms the button
                        // still acts as a start button. It is posted on the fragment's handler, which
                        // onDestroy clears.
                        handler.postDelayed({
                            startText = "测速中..."
                            (findCachedViewById(R.id.tv_start) as TextView).setText("取消测速")
                            setupViews()
                        }, 500)

                    } else {
                        // `viewModel` is non-null here because `startText` only leaves the idle
                        // label inside the posted block, and that block goes on to call
                        // `setupViews`.
                        startText = "开始测速"
                        (findCachedViewById(R.id.tv_start) as TextView).setText(startText)
                        viewModel!!.stop()
                    }

                }
            }
        })

        // 历史
        val historyButton = findCachedViewById(R.id.iv_history) as ImageView
        ClickBinder.bind(historyButton, object : ClickBinder.Callback {
            override fun onClick() {
                AdHelper.runWithNetwork(requireActivity()) {
                    ActivityLauncher.start(requireActivity(), SpeedHistoryActivity::class.java)
                }
            }
        })


        // UI 初始化
        resetStartButton()

        // 初始化 Banner
        AdHelper.showBanner(requireActivity(), findCachedViewById(R.id.fl_container) as FrameLayout)
    }

    private var startText = "开始测速"

    /**
     * Called once during setup and again after the result page callback, so each completed run
     * leaves the button ready to start.
     */
    fun resetStartButton() {
        startText = "开始测速"
        (findCachedViewById(R.id.tv_start) as TextView).setText(startText)
    }

    /**
     * `ViewModelProviders.of(this)` scopes the view model to this fragment, so every run reuses
     * the same instance and its LiveData.
     */
    fun setupViews() {
        (findCachedViewById(R.id.tv_nds) as RollingNumberView).setRange("10", "20")
        (findCachedViewById(R.id.tv_nds) as RollingNumberView).setDuration(2000)

        (findCachedViewById(R.id.tv_up_speed) as RollingNumberView).setRange("1.00", "20.00")
        (findCachedViewById(R.id.tv_up_speed) as RollingNumberView).setDuration(2000)

        (findCachedViewById(R.id.tv_down_speed) as RollingNumberView).setRange("1", "20")
        (findCachedViewById(R.id.tv_down_speed) as RollingNumberView).setDuration(2000)

        // ViewModel & LiveData 监听
        viewModel = ViewModelProviders.of(this).get(SpeedTestViewModel::class.java)
        // Resetting the view model and creating a fresh record keeps each run's delay and max
        // speed apart from the previous run; the previous run's observer is removed first.
        viewModel!!.reset()
        speedRecord = SpeedRecord()
        // Without this removal, each extra run would stack another observer, and every emission
        // would update the views and record once per observer.
        viewModel!!.getSpeedData().removeObservers(this)
        viewModel!!.getSpeedData().observe(this, { speedInfo: SpeedInfo? ->

            if (speedInfo != null) {

                // `Math.random()` is in [0,1), so 1 + value*20 lies in [1,21) and `toInt` gives 1
                // to 20. This is written on every emission, whatever the status.
                val nds = (1 + Math.random() * 20).toInt()
                (findCachedViewById(R.id.tv_down_speed) as RollingNumberView).setText(nds.toString() + "")
                when (speedInfo.status) {
                    // A non-positive delay is shown as "0.00" and stored as -1, which keeps it
                    // apart from a measured value.
                    3 -> {
                        //延时
                        if (speedInfo.value > 0) {
                            (findCachedViewById(R.id.tv_nds) as RollingNumberView).setText("" + speedInfo.value)
                            speedRecord!!.netDelay = speedInfo.value
                        } else {
                            (findCachedViewById(R.id.tv_nds) as RollingNumberView).setText("0.00")
                            speedRecord!!.netDelay = -1
                        }
                    }

                    // The formatted string is parsed back to a float, so the dashboard,
                    // `SpeedHolder` and the up-speed view all get the same rounded number; e.g.
                    // "12.34" becomes 12.34f.
                    5 -> {
                        //正在测试
                        val kbits = SpeedUtil.formatKbSize(speedInfo.value.toLong())
                        (findCachedViewById(R.id.tv_speed) as TextView).setText(SpeedUtil.formatDouble(kbits.value))
                        currentSpeed = SpeedUtil.formatDouble(kbits.value).toFloat()
                        (findCachedViewById(R.id.circle_progress) as SpeedDashboardView).setProgress(lastSpeed, currentSpeed, true)
                        lastSpeed = currentSpeed
                        (findCachedViewById(R.id.tv_up_speed) as RollingNumberView).setText(SpeedUtil.formatDouble(kbits.value) + "")

                        // The max is compared on the raw `speedInfo.value`, not on the rounded
                        // display value.
                        if (speedInfo.value > speedRecord!!.maxSpeed) {
                            speedRecord!!.maxSpeed = speedInfo.value
                        }
                        SpeedHolder.instance().setSpeed(SpeedUtil.formatDouble(kbits.value).toFloat())
                    }

                    // The average is stored as the raw value; the history record below takes its
                    // figures from the view text instead.
                    6 -> {

                        //测试结束
                        speedRecord!!.averageSpeed = speedInfo.value

                        handler.postDelayed({
                            // This also drops any other pending post, such as a second status-6
                            // completion that arrives within the 500 ms window, so only one toast
                            // and one save happen.
                            handler.removeCallbacksAndMessages(null)

                            ToastUtil.show("测速完成")
                            AdHelper.showResultPage(requireActivity()) {
                                val history = HistoryRecord()
                                // The history fields read whatever the rolling views show at this
                                // moment, including the random 1 to 20 value in the down-speed
                                // view.
                                history.upSpeed = (findCachedViewById(R.id.tv_up_speed) as RollingNumberView).getText().toString()
                                history.downSpeed = (findCachedViewById(R.id.tv_down_speed) as RollingNumberView).getText().toString()
                                history.nds = (findCachedViewById(R.id.tv_nds) as RollingNumberView).getText().toString()
                                history.netType = NetType.current()
                                // The time is stored as formatted text with minute precision, so
                                // it is already in display form.
                                history.createTime = DateUtil.format(Date(), "yyyy-MM-dd HH:mm")
                                HistoryStore.save(history)

                                resetStartButton()
                            }
                        }, 500)
                    }
                }
            }
        })
    }

    private var currentSpeed = 0f


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Drops pending delayed steps so none of them call `requireActivity()` after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun initData() {}

    // 按 id 查找视图并缓存，根视图不存在时返回 null
    fun findCachedViewById(id: Int): View? {
        // Only successful lookups are cached, so a missing id is searched again on the next call;
        // with no root view the result is null.
        var view = viewCache[id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}

/*
 * Shows the details of one speed test passed in through the launching intent: wifi name, download
 * and upload speed, nds value, creation time and device model. initView fits the top bar, binds
 * the bean, wires the back button to finish and then places a fragment into the fl_container frame
 * through showFragment.
 */
package com.zennora.tools.speed

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.custom.widget.ValueTextView
import com.rx.wifi.sudao.R
import com.zennora.tools.base.BaseActivity
import common.data.model.speed.SpeedBean
import common.ui.util.WindowHelper
import common.view.ext.showFragment
import java.io.Serializable

class SpeedResultActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_speed_result

    override fun initData() {}

    fun bindSpeedBean(bean: Serializable?) {
        // A missing extra leaves every field at its layout default, while any non-null value that
        // is not a SpeedBean makes the cast throw.
        if (bean == null) return
        val b = bean as SpeedBean
        findViewById<TextView>(R.id.tv_wifi_name).text = b.wifiName
        findViewById<ValueTextView>(R.id.tv_down_speed).text = b.downSpeed
        findViewById<ValueTextView>(R.id.tv_up_speed).text = b.upSpeed
        findViewById<ValueTextView>(R.id.tv_nds).text = b.nds
        findViewById<TextView>(R.id.tv_create_time).text = b.createTime
        findViewById<TextView>(R.id.tv_device_model).text = b.deviceModel
    }

    override fun initView(savedInstanceState: Bundle?) {
        val top = findViewById<ConstraintLayout>(R.id.rl_main_top)
        WindowHelper.applyTopInset(this, top)
        WindowHelper.setLightStatus(this, false)
        // This key must match, character for character, the key the sender used when putting the
        // bean into the intent.
        bindSpeedBean(intent.getSerializableExtra("netspeetbean"))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val container = findViewById<FrameLayout>(R.id.fl_container)
        showFragment(container)
    }
}

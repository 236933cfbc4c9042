/*
 * Shows the about screen with a back arrow, a status-bar-padded header, a fixed title and the app
 * version. Opening it writes true to the two "isFirst" preference keys. The base activity inflates
 * the layout named by getLayoutId.
 */
package com.zennora.app.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennora.app.base.BaseActivity
import com.rx.wifi.sudao.R

import common.util.helper.StatusBar
import common.util.helper.AppUtils
import common.util.helper.SpHelper

class AboutActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written as true every time this screen opens, and nothing in this class
        // reads them back.
        SpHelper.put("isFirst", true)
        SpHelper.put("isFirst1", true)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener { v: View -> onBackClick(v) }
    }

    override fun initData() {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBar.addPadding(this, rlTop)
        StatusBar.setLightMode(this, true)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "关于我们"
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        // The version name from AppUtils is shown with a leading "V".
        val versionName = "V${AppUtils.getVersionName()}"
        tvVersion.text = versionName

    }

    private fun onBackClick(view: View) {
        finish()
    }
}

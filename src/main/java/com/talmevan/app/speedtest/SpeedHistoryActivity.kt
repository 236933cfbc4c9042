/*
 * Screen listing saved speed tests from HistoryStore; tapping a row opens the result screen for
 * that record.
 */
package com.talmevan.app.speedtest

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rx.wifi.sudao.R
import com.zennora.tools.base.BaseActivity
import com.zennora.tools.speed.SpeedRecordAdapter
import com.zennora.tools.speed.SpeedResultActivity
import core.data.tools.history.HistoryStore

/** The saved speed tests, newest first; a row opens its result. */
class SpeedHistoryActivity : BaseActivity() {
    /**
     * Lazy, so it is built on first use in initView.
     */
    private val adapter by lazy { SpeedRecordAdapter(this) }

    override fun getLayoutId() = R.layout.activity_speed_history

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rv_history)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // position indexes the list set in initData, so the tapped row's record goes to the result
        // screen.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, SpeedResultActivity::class.java).putExtra("netspeetbean", adapter.data[position]))
        }
    }

    /**
     * Runs after initView in onCreate, so the list view already has the adapter when data arrives.
     */
    override fun initData() {
        adapter.setList(HistoryStore.all())
    }
}

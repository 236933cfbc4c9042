/*
 * Base for activities that set a required layout, build views with the saved state, then run two
 * optional loading steps in order.
 */
package com.zennora.app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Shows getLayoutId(), then runs initView, initData and loadData in that order. */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    open fun initData() {}
    open fun loadData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initData()
        loadData()
    }
}

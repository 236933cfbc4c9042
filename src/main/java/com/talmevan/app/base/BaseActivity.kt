/*
 * Base for activities that set a layout, then run setup hooks in a fixed order so each hook can
 * use what earlier ones built.
 */
package com.talmevan.app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Shows the layout, then runs initViews, initData, initEvents and initPage in that order. */
abstract class BaseActivity : AppCompatActivity() {
    /** Override this or getLayoutResId(). */
    open fun getLayoutId(): Int = error("${javaClass.name} names no layout")
    /**
     * onCreate reads only this; by default it forwards to getLayoutId, which throws unless
     * overridden.
     */
    open fun getLayoutResId(): Int = getLayoutId()
    open fun initViews() {}
    open fun initData(savedInstanceState: Bundle?) {}
    open fun initEvents(savedInstanceState: Bundle?) {}
    open fun initPage(saveInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        initViews()
        initData(savedInstanceState)
        initEvents(savedInstanceState)
        initPage(savedInstanceState)
    }
}

/*
 * Maps the shared base fragment's setupUi and initData hooks onto initView and onLoadData through
 * final overrides.
 */
package com.app.ui.base

/** The app's fragment base under this family's hook names: initView, then onLoadData. */
abstract class BaseFragment : com.talmevan.app.base.BaseFragment() {
    abstract fun initView()
    abstract fun onLoadData()

    final override fun setupUi() = initView()
    final override fun initData() = onLoadData()
    override fun clearViewCache() {}
}

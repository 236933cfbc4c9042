/*
 * Maps the shared base fragment's setupUi and initData hooks onto bindViews and onViewCreated().
 * Both overrides are final, so subclasses must use the new names.
 */
package com.app.decide.base

/** The app's fragment base under this family's hook names: bindViews, then onViewCreated(). */
abstract class BaseFragment : com.talmevan.app.base.BaseFragment() {
    abstract fun bindViews()
    abstract fun onViewCreated()

    final override fun setupUi() = bindViews()
    final override fun initData() = onViewCreated()
    override fun clearViewCache() {}
}

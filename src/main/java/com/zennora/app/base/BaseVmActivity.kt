/*
 * Adds a lazily provided view model and an observer step that runs after the base setup.
 */
package com.zennora.app.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/** BaseActivity with a view model from provideViewModel(); initObserver runs after the other steps. */
abstract class BaseVmActivity<VM : ViewModel> : BaseActivity() {
    /**
     * Built by provideViewModel on first read; a null result throws.
     */
    val viewModel: VM by lazy { provideViewModel()!! }

    abstract fun provideViewModel(): VM?
    abstract fun initObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObserver()
    }
}

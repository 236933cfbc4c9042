/*
 * Base for fragments that inflate a layout and, once the view exists, set up the UI and then load
 * data, so both steps may call requireView.
 */
package com.talmevan.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Inflates getLayoutId(); once the view exists runs setupUi, then initData. */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int
    abstract fun setupUi()
    abstract fun initData()

    /** Drops views a subclass cached from the old view tree. */
    abstract fun clearViewCache()

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
        initData()
    }
}

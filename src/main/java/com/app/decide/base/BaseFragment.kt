package com.app.decide.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Inflates getLayoutId(); once the view exists runs bindViews, then onViewCreated(). */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int
    abstract fun bindViews()
    abstract fun onViewCreated()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        onViewCreated()
    }
}

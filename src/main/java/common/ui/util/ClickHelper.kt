/*
 * Adapts a one-method click listener to the shared setClickAction view extension.
 */
package common.ui.util

import android.view.View
import base.ext.view.setClickAction

object ClickHelper {
    interface ClickListener { fun onClick() }

    fun setOnClick(view: View, listener: ClickListener) = view.setClickAction { listener.onClick() }
}

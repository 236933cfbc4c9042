/*
 * Lets callers hand a single-method OnClick object to the shared setClickAction view extension.
 */
package lib.common.utils

import android.view.View
import base.ext.view.setClickAction

object ClickUtils {
    interface OnClick { fun onClick() }

    fun setOnClick(view: View, listener: OnClick) = view.setClickAction { listener.onClick() }
}

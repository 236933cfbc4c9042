/*
 * Adapts a one-method click callback to the shared setClickAction view extension.
 */
package common.ui.helper

import android.view.View
import base.ext.view.setClickAction

object ClickHelper {
    interface OnClickCallback { fun onClick() }

    fun setOnClick(view: View, callback: OnClickCallback) = view.setClickAction { callback.onClick() }
}

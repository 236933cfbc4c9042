/*
 * Adapts a one-method click action to the shared setClickAction extension.
 */
package core.common.util

import android.view.View
import base.ext.view.setClickAction

object ClickUtil {
    interface OnClickAction { fun onClick() }

    fun setClick(view: View, action: OnClickAction) = view.setClickAction { action.onClick() }
}

/*
 * Adapts a one-method click listener to the shared setClickAction extension.
 */
package common.utils.core

import android.view.View
import base.ext.view.setClickAction

object ClickUtil {
    interface OnClickListener { fun onClick() }

    fun setOnClickListener(view: View, listener: OnClickListener) = view.setClickAction { listener.onClick() }
}

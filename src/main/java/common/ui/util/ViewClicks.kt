/*
 * Routes a view's clicks, through setClickAction, to a one-method listener.
 */
package common.ui.util

import android.view.View
import base.ext.view.setClickAction

object ViewClicks {
    interface OnViewClickListener { fun onClick() }

    fun click(view: View, listener: OnViewClickListener) = view.setClickAction { listener.onClick() }
}

/*
 * Forwards click binding to the shared setClickAction extension on View.
 */
package app.common.util

import android.view.View
import base.ext.view.setClickAction

object ClickHelper {
    fun bindClick(view: View, action: () -> Unit) = view.setClickAction(action)
}

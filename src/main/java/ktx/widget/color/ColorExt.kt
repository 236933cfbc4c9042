/*
 * Setters that take a color resource id and resolve it against the view's own context before
 * applying it.
 */
package ktx.widget.color

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

fun TextView.setTextColorRes(mColor: Int) = setTextColor(ContextCompat.getColor(context, mColor))

fun View.setBackgroundColorRes(res: Int) = setBackgroundColor(ContextCompat.getColor(context, res))

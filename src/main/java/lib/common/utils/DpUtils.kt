/*
 * Converts dp to pixels at the app density, rounding: 10 dp at 2.75 gives 28.
 */
package lib.common.utils

import com.appcore.global.App

object DpUtils {
    fun dp2px(dp: Float): Int = (dp * App.getAppContext().resources.displayMetrics.density + 0.5f).toInt()
}

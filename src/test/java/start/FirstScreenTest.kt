/*
 * Starts the app the way the launcher would, from the manifest's launch intent with the local
 * server running. It checks that the first tab is selected and that R.id.content holds
 * SpeedTestFragment. It then prints the activity name, the tab labels, and every visible non-blank
 * text of the home tab, found by walking its view tree depth-first.
 */
package start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.appcore.global.App
import com.rx.wifi.sudao.R
import com.talmevan.app.speedtest.SpeedTestFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The README's start: the launcher activity of the manifest, with the stub server up; prints the first screen. */
@RunWith(RobolectricTestRunner::class)
class FirstScreenTest {

    @Test
    fun launcherOpensOnTheSpeedTestTab() {
        // Reading the lazy server starts it before the activity can make requests.
        testutil.server
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The activity class is taken from the launch intent rather than named, so the test
        // follows whatever the manifest declares.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        testutil.idle()

        // The application object must be the App class.
        assertTrue(app is App)
        assertTrue(activity.findViewById<View>(R.id.ll_one).isSelected)
        assertEquals(app.getColor(R.color.tab_text_selected), activity.findViewById<TextView>(R.id.tv_one).currentTextColor)
        val home = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.content)
        assertTrue(home is SpeedTestFragment)

        println("== ${activity.javaClass.simpleName} (${app.getString(R.string.app_name)})")
        println("tabs: " + listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four)
            .joinToString(" | ") { activity.findViewById<TextView>(it).text })
        println("home tab:")
        texts(home!!.requireView()).forEach { println("  $it") }
    }

    /**
     * Views that are not VISIBLE are skipped together with all their children. A TextView gives
     * its text, and a group recurses into its children in order.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}

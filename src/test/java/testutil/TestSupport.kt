/*
 * Shared test helpers. launch() creates, starts and resumes an activity in one call, and idle()
 * runs everything queued on the paused main looper. server starts LocalServer the first time it is
 * read.
 */
package testutil

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.rx.wifi.sudao.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.LocalServer

inline fun <reified T : Activity> launch(intent: Intent? = null): T =
    Robolectric.buildActivity(T::class.java, intent).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The stub server, started once on the port of the app's setting (api_base_url). */
val server: LocalServer by lazy {
    val url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url)
    // LocalServer is an object, so a test that stops it leaves this lazy value pointing at a
    // stopped server and has to restart it itself.
    LocalServer.apply { start(Uri.parse(url).port) }
}

/*
 * Runs a speed test on a background thread. It times one request to the ping path, then keeps
 * downloading from the download path for up to three seconds. The delay is posted with status 3,
 * rates for each quarter second with status 5, and the final average with status 6, all rates in
 * bytes per second. Every post goes through the main looper and is delivered only if its run id
 * still equals run, so reset() and stop() silence older runs.
 */
package com.speedcore.model.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.appcore.global.App
import com.rx.wifi.sudao.R
import core.speed.tools.SpeedInfo
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/** Measures delay and download speed against the speed server at the app's api_base_url. */
class SpeedTestViewModel : ViewModel() {
    private val speedData = MutableLiveData<SpeedInfo>()
    private val main = Handler(Looper.getMainLooper())

    // Each run has its own number; stop() moves it on so an old run posts nothing more.
    @Volatile
    private var run = 0

    fun getSpeedData(): LiveData<SpeedInfo> = speedData

    /** Clears the last reading and starts a new run. */
    fun reset() {
        // Increments run before the thread starts, so anything an earlier thread still posts fails
        // the id check. setValue requires the main thread, so reset() must be called there.
        val id = ++run
        speedData.value = null
        val base = App.getAppContext().getString(R.string.api_base_url)
        thread { measure(id, base) }
    }

    fun stop() {
        // The worker's loops compare id with run between reads, so it stops at its next check.
        run++
    }

    override fun onCleared() = stop()

    private fun post(id: Int, status: Int, value: Long) {
        // The id is compared at delivery time on the main thread, so a result queued just before
        // stop() is dropped as well.
        main.post { if (id == run) speedData.value = SpeedInfo(status, value) }
    }

    private fun open(url: String) = (URL(url).openConnection() as HttpURLConnection).apply {
        // Each request gets 5 s to connect and 5 s between reads before an IOException.
        connectTimeout = 5000
        readTimeout = 5000
    }

    private fun measure(id: Int, base: String) {
        var bytes = 0L
        var begin = 0L
        try {
            val t0 = System.nanoTime()
            open(base + "ping").inputStream.use { it.readBytes() }
            // Rounds up to whole milliseconds: 1,000,001 ns reads as 2 ms. The time includes
            // connection setup.
            post(id, 3, (System.nanoTime() - t0 + 999_999) / 1_000_000)
            val buf = ByteArray(16 * 1024)
            // begin is set only after the ping succeeds, so begin == 0 later means the ping
            // failed.
            begin = System.nanoTime()
            var mark = begin
            var markBytes = 0L
            // Opens a new download whenever the previous one ends before 3 s have passed.
            while (id == run && System.nanoTime() - begin < RUN_NS) {
                open(base + "download?size=$CHUNK").inputStream.use { input ->
                    while (id == run && System.nanoTime() - begin < RUN_NS) {
                        val n = input.read(buf)
                        if (n < 0) break
                        bytes += n
                        val now = System.nanoTime()
                        if (now - mark >= POST_NS) {
                            // Rate over the window since mark, for example 2,000,000 bytes in 250
                            // ms gives 8,000,000 bytes per second.
                            post(id, 5, rate(bytes - markBytes, now - mark))
                            mark = now
                            markBytes = bytes
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // The server failed: the run ends with what was measured; a failed ping reads as no delay.
            if (begin == 0L) post(id, 3, 0)
        }
        // The average covers all bytes from begin to now, time spent reconnecting included, for
        // example 12,000,000 bytes over 3 s gives 4,000,000. It is posted even after stop(), and
        // the id check then drops it.
        post(id, 6, if (begin == 0L) 0L else rate(bytes, System.nanoTime() - begin))
    }

    /**
     * A zero or negative interval yields 0 instead of dividing by zero. The product is a Double,
     * so large byte counts do not overflow a Long.
     */
    private fun rate(bytes: Long, nanos: Long) = if (nanos <= 0) 0L else (bytes * 1e9 / nanos).toLong()

    private companion object {
        // Limits the download phase to 3 s, posts a rate every 0.25 s, and asks for 4 MiB per
        // request.
        const val RUN_NS = 3_000_000_000L
        const val POST_NS = 250_000_000L
        const val CHUNK = 4 * 1024 * 1024
    }
}

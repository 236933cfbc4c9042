/*
 * Robolectric tests for the feedback screen. They cover a submission reaching the local server
 * with the expected JSON fields, input checks that send nothing, an error status and a stopped
 * server, and the complaint mode chosen by an intent extra. Sending happens off the main thread,
 * so awaitAnswer polls until the activity finishes and then returns the latest toast, while the
 * server's feedbacks list records each body it receives.
 */
package com.zennora.app.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.google.gson.JsonParser
import com.rx.wifi.sudao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testutil.idle
import testutil.launch
import testutil.server

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    /**
     * The extra is added only when a type is given, so open() shows the screen as it is without
     * jubao_type.
     */
    private fun open(type: Int? = null): FeedbackActivity = launch(
        Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java)
            .apply { if (type != null) putExtra("jubao_type", type) })

    private fun FeedbackActivity.submit(idea: String, phone: String) {
        findViewById<EditText>(R.id.et_idea)!!.setText(idea)
        findViewById<EditText>(R.id.et_phone)!!.setText(phone)
        findViewById<TextView>(R.id.tv_commit)!!.performClick()
        idle()
    }

    private fun FeedbackActivity.awaitAnswer(): String {
        // Polls up to 800 times at 25 ms each, about 20 s, idling the main looper each time. The
        // activity finishing marks the answer, and its latest toast is returned.
        repeat(800) { if (isFinishing) return ShadowToast.getTextOfLatestToast(); Thread.sleep(25); idle() }
        throw AssertionError("no answer")
    }

    /**
     * Parses the last body the local server received as a JSON object.
     */
    private fun lastSent() = JsonParser.parseString(server.feedbacks.last()).asJsonObject

    @Test
    fun submitReachesServer() {
        // Setting ANDROID_ID lets the sent deviceId be checked against a known value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "dev-1")
        val a = open()
        assertEquals("意见反馈", a.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        a.findViewById<RadioButton>(R.id.rb_wt)!!.performClick()
        val before = server.feedbacks.size
        // The leading and trailing spaces must be trimmed before sending, because content is
        // expected to be the bare text.
        a.submit("  好用  ", "13800138000")
        val toast = a.awaitAnswer()
        assertEquals(before + 1, server.feedbacks.size)
        val sent = lastSent()
        assertEquals("sdwf", sent["appSource"].asString)
        assertEquals(a.packageManager.getPackageInfo(a.packageName, 0).versionName, sent["appVersion"].asString)
        assertEquals("dev-1", sent["deviceId"].asString)
        assertEquals("好用", sent["content"].asString)
        assertEquals("13800138000", sent["contactInformation"].asString)
        // Choosing rb_wt before sending gives feedbackType 3.
        assertEquals(3, sent["feedbackType"].asInt)
        // The toast carries the server's count, which here equals the number of stored feedbacks
        // after this one.
        assertEquals("反馈已收到(${before + 1})", toast)
    }

    @Test
    fun checksPhoneAndContent() {
        val a = open()
        val before = server.feedbacks.size
        // A 10-digit number and an 11-digit number starting with 12 are both rejected.
        for (phone in listOf("1380013800", "12345678901")) {
            a.submit("内容", phone)
            assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        }
        // Content made only of spaces counts as empty.
        a.submit("   ", "13800138000")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        // Setting 300 characters shows the limit toast straight away, without any submit.
        a.findViewById<EditText>(R.id.et_idea)!!.setText("字".repeat(300))
        assertEquals("已达到最大输入限制", ShadowToast.getTextOfLatestToast())
        // None of the rejected inputs reached the server, and the screen stays open.
        assertEquals(before, server.feedbacks.size)
        assertFalse(a.isFinishing)
    }

    @Test
    fun errorAnswersToastAndClose() {
        // A 500 answer still finishes the screen, and the toast joins a fixed prefix with the
        // server's error text.
        server.feedbackCode = 500
        try {
            val toast = open().apply { submit("内容", "13800138000") }.awaitAnswer()
            assertEquals("Failed to get feedback服务器错误 500", toast)
        } finally {
            server.feedbackCode = 200
        }
        // With the server stopped, any non-empty toast is accepted, because its text comes from
        // the failed connection.
        server.stop()
        try {
            assertTrue(open().apply { submit("内容", "13800138000") }.awaitAnswer().isNotEmpty())
        } finally {
            server.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).port)
        }
    }

    @Test
    fun complaintModeSendsTypeTwo() {
        // With jubao_type 11, the screen shows another title, pre-checks rb_ts and sends
        // feedbackType 2.
        val a = open(11)
        assertEquals("投诉举报", a.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertTrue(a.findViewById<RadioButton>(R.id.rb_ts)!!.isChecked)
        a.submit("投诉", "13800138000")
        a.awaitAnswer()
        assertEquals(2, lastSent()["feedbackType"].asInt)
    }
}

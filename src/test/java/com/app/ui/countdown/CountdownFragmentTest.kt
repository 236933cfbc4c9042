/*
 * Robolectric tests of the countdown tab in MainActivity and its edit screen, checked through
 * CountdownStore. Edits go through CountdownEditActivity, built from the intent MainActivity
 * recorded. Each add ends with a pause and resume so the tab reloads from the store. The tests
 * cover the empty and header states, nearest-first ordering, edit-screen validation, and the
 * finish, edit and delete row actions.
 */
package com.app.ui.countdown

import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.countdown.store.CountdownStore
import com.app.ui.countdown.bean.CountdownBean
import com.rx.wifi.sudao.R
import com.talmevan.app.MainActivity
import com.talmevan.app.countdown.CountdownEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.idle
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CountdownFragmentTest {
    private lateinit var main: ActivityController<MainActivity>
    /**
     * The next calendar year, so dates built from it are always in the future.
     */
    private val next = Calendar.getInstance().get(Calendar.YEAR) + 1

    @Before
    fun openTab() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.ll_three).performClick()
        idle()
    }

    private fun <T : View> v(id: Int): T = main.get().findViewById<T>(id)!!
    /**
     * Store contents as id:title in store order, e.g. 1:past.
     */
    private fun rows() = CountdownStore.loadCountdowns().map { "${it.id}:${it.title}" }
    private fun row(pos: Int, id: Int): View =
        v<RecyclerView>(R.id.rv_countdown).findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(id)

    private fun click(a: android.app.Activity, id: Int) {
        a.findViewById<View>(id)!!.performClick()
        idle()
    }

    private fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        idle()
    }

    private fun openEdit(): CountdownEditActivity {
        // Robolectric records the intent rather than starting it, so the edit screen is built from
        // it by hand.
        val intent = shadowOf(main.get()).nextStartedActivity
        return Robolectric.buildActivity(CountdownEditActivity::class.java, intent).setup().get()
    }

    private fun save(edit: CountdownEditActivity, title: String, y: Int = 0, m: Int = 0, d: Int = 0) {
        edit.findViewById<EditText>(R.id.edt_title)!!.setText(title)
        // A y of 0 skips date picking, so a save can test the missing-date check or keep an
        // existing date.
        if (y > 0) {
            click(edit, R.id.tv_date)
            // DatePicker months are 0-based, so March is passed as 2.
            ShadowDialog.getLatestDialog().findViewById<DatePicker>(R.id.date_picker).updateDate(y, m - 1, d)
            dialogClick(R.id.tv_confirm)
        }
        click(edit, R.id.iv_save)
    }

    private fun add(title: String, y: Int, m: Int, d: Int) {
        click(main.get(), R.id.iv_add)
        val edit = openEdit()
        save(edit, title, y, m, d)
        // A finishing edit screen means the save passed validation.
        assertTrue(edit.isFinishing)
        main.pause().resume()
        idle()
    }

    @Test
    fun addTwoShowsListAndNearestDayInHeader() {
        assertEquals(View.VISIBLE, v<LinearLayout>(R.id.ll_empty).visibility)
        // An entry dated only in the past keeps the header hidden and its empty panel shown.
        add("past", 2020, 1, 1)
        assertEquals(View.GONE, v<LinearLayout>(R.id.tv_countdown_all).visibility)
        assertEquals(View.VISIBLE, v<LinearLayout>(R.id.ll_countdown_empty).visibility)
        add("next", next, 3, 5)
        assertEquals(listOf("1:past", "2:next"), rows())
        assertEquals(2, v<RecyclerView>(R.id.rv_countdown).adapter!!.itemCount)
        assertEquals(View.VISIBLE, v<LinearLayout>(R.id.tv_countdown_all).visibility)
        // The header shows the nearest upcoming date as y.m.d, then two spaces and more text.
        assertTrue(v<TextView>(R.id.tv_countdown_date).text.startsWith("$next.3.5  "))
        val left = v<TextView>(R.id.tv_countdown_time).text.toString()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // After two seconds the remaining-time text compares lower, so it ticks on its own.
        assertTrue(v<TextView>(R.id.tv_countdown_time).text.toString() < left)
    }

    @Test
    fun manyDaysSharingDatesSortNearestFirst() {
        // 32 entries on three dates: enough for the merge sort that checks its comparator.
        "01122220022221221022210222101022".forEachIndexed { i, d ->
            CountdownStore.updateCountdown(CountdownBean().apply { id = i + 1; title = "t$i"; mYear = next; mMonth = 1; mDay = d - '0' + 1 })
        }
        // The entries above are written straight to the store with ids 1 to 32, and each digit d
        // gives January d+1 of next year, e.g. '2' is January 3.
        main.pause().resume()
        idle()
        assertEquals(32, v<RecyclerView>(R.id.rv_countdown).adapter!!.itemCount)
        // The header picks January 1, the nearest of the three dates.
        assertTrue(v<TextView>(R.id.tv_countdown_date).text.startsWith("$next.1.1  "))
    }

    @Test
    fun editScreenNeedsTitleAndDateAndTakesIncident() {
        click(main.get(), R.id.iv_add)
        val edit = openEdit()
        assertEquals("新建事件", edit.findViewById<TextView>(R.id.tv_title)!!.text)
        assertEquals("请选择日期", edit.findViewById<TextView>(R.id.tv_date)!!.text)
        // A title of only spaces is rejected with the title toast before the date is checked.
        save(edit, "  ")
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())
        // The date toast reuses the date label's placeholder text.
        save(edit, "trip")
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast())
        click(edit, R.id.tv_incident)
        val items = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_incidents)
        // Picks the second incident, and after confirm the label shows its name.
        items.getChildAt(1).performClick()
        dialogClick(R.id.tv_confirm)
        assertEquals("生日", edit.findViewById<TextView>(R.id.tv_incident)!!.text)
        save(edit, "trip", next, 12, 31)
        assertEquals("$next.12.31", edit.findViewById<TextView>(R.id.tv_date)!!.text)
        // The stored record keeps the picked incident.
        assertEquals("生日", CountdownStore.loadCountdowns().single().mIncident)
    }

    @Test
    fun rowActionsFinishDeleteAndEditKeepId() {
        add("a", next, 1, 1)
        add("b", next, 2, 2)
        v<RecyclerView>(R.id.rv_countdown).findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        idle()
        assertEquals(View.VISIBLE, row(1, R.id.ll_actions).visibility)
        row(1, R.id.iv_finish).performClick()
        idle()
        // Finishing reorders the store to b before a, and row 0 shows no action bar.
        assertEquals(listOf("2:b", "1:a"), rows())
        assertEquals(View.GONE, row(0, R.id.ll_actions).visibility)

        row(1, R.id.iv_edit).performClick()
        idle()
        val edit = openEdit()
        // Opening an existing entry shows the details header and its saved title instead of the
        // new-event ones.
        assertEquals("事件详情", edit.findViewById<TextView>(R.id.tv_title)!!.text)
        assertEquals("a", edit.findViewById<EditText>(R.id.edt_title)!!.text.toString())
        // Saved without a new date, a keeps id 1 and its place, and c then gets id 3.
        save(edit, "a2")
        main.pause().resume()
        idle()
        add("c", next, 3, 3)
        assertEquals(listOf("2:b", "1:a2", "3:c"), rows())

        row(0, R.id.iv_delete).performClick()
        idle()
        // Cancel in the delete dialog keeps all three entries.
        dialogClick(R.id.tv_cancel)
        assertEquals(3, rows().size)
        row(0, R.id.iv_delete).performClick()
        idle()
        // Confirm removes row 0, which holds b, leaving ids 1 and 3.
        dialogClick(R.id.tv_confirm)
        assertEquals(listOf("1:a2", "3:c"), rows())
    }
}

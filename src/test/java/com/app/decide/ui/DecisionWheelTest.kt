/*
 * Robolectric tests of the decision wheel tab in MainActivity and of the history screen, checked
 * through DecisionStore. Tests tap the start control or the title label, advance the main looper
 * until the spin ends, then inspect the latest ShadowDialog and the stored records.
 */
package com.app.decide.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feature.tools.decision.store.DecisionStore
import com.cytara.mmvvbg.uuopsx.bbnmgc.TempScheduleDayAdapter
import com.cytara.mmvvbg.uuopsx.ffghdx.TempSchedule
import com.rx.wifi.sudao.R
import com.talmevan.app.MainActivity
import com.zennora.tools.history.HistoricalDecisionsActivity
import common.data.local.cache.manager.getTodayDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testutil.idle
import testutil.launch
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DecisionWheelTest {
    /**
     * The six options the wheel starts with; a spin result must be one of them until the editor
     * replaces them.
     */
    private val builtIn = listOf("徒步登山", "露营", "KTV", "烧烤", "看海", "看电影")

    /**
     * Launches MainActivity and taps the second tab, and idle runs the posted work so the wheel is
     * on screen.
     */
    private fun tabTwo(): MainActivity = launch<MainActivity>().also {
        it.findViewById<View>(R.id.ll_two)!!.performClick()
        idle()
    }

    private fun spin(a: MainActivity): Dialog {
        a.findViewById<View>(R.id.tv_turntable_start_deciding)!!.performClick()
        idle()
        // The dialog the start tap opens; in the editor test it holds the six option fields.
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Four seconds of main-looper time lets the spin animation end so its result is saved.
     */
    private fun finishSpin() = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

    @Test
    fun spinSavesTodaysEntryWithTitleAndChosenText() {
        // The hour is read before and after, so a run that crosses an hour still matches the saved
        // beginHour.
        val hour = { Calendar.getInstance().get(Calendar.HOUR_OF_DAY) }
        val before = hour()
        val a = tabTwo()
        assertEquals("晴天做什么", a.findViewById<TextView>(R.id.tv_turntable_activity)!!.text.toString())
        assertTrue(spin(a).isShowing)
        finishSpin()
        // single() also proves that one spin saves exactly one entry.
        val saved = DecisionStore.loadHistoricalDecisions().single()
        val t = getTodayDate()!!
        // getTodayDate gives year, month and day in its first three slots, and joined with dashes
        // they must equal the stored date.
        assertEquals("${t[0]}-${t[1]}-${t[2]}", saved.date)
        assertEquals("晴天做什么", saved.title)
        assertTrue(saved.content in builtIn)
        assertTrue(saved.beginHour in setOf(before, hour()))
    }

    @Test
    fun optionsNeedAllSixFieldsAndRebuildTheWheel() {
        val a = tabTwo()
        val d = spin(a)
        finishSpin()
        val ids = listOf(R.id.et_modify_deciding_one, R.id.et_modify_deciding_two, R.id.et_modify_deciding_three,
            R.id.et_modify_deciding_four, R.id.et_modify_deciding_five, R.id.et_modify_deciding_six)
        val fields = ids.map { d.findViewById<EditText>(it) }
        // The editor opens prefilled with the current options in wheel order.
        assertEquals(builtIn, fields.map { it.text.toString() })
        val ok = d.findViewById<TextView>(R.id.tv_modify_deciding_determine)
        // Blanking one field disables confirm, so all six must be filled.
        fields[3].setText("")
        assertFalse(ok.isEnabled)
        val mine = listOf("A", "B", "C", "D", "E", "F")
        fields.forEachIndexed { i, f -> f.setText(mine[i]) }
        assertTrue(ok.isEnabled)
        ok.performClick()
        idle()
        assertFalse(d.isShowing)
        // Confirm dismisses the editor and stores the new options in field order.
        assertEquals(mine, DecisionStore.loadDecisionArray().toList())
        // Closing a fresh editor and spinning again must land on one of the new options, showing
        // the wheel was rebuilt.
        spin(a).findViewById<View>(R.id.iv_modify_deciding_close).performClick()
        finishSpin()
        assertTrue(DecisionStore.loadHistoricalDecisions().last().content in mine)
    }

    @Test
    fun titleEditIsShownAndKept() {
        val a = tabTwo()
        a.findViewById<View>(R.id.tv_turntable_activity_edit)!!.performClick()
        idle()
        val d = ShadowDialog.getLatestDialog()
        val edit = d.findViewById<EditText>(R.id.et_title_dialog)
        assertEquals("晴天做什么", edit.text.toString())
        edit.setText("周末去哪")
        d.findViewById<View>(R.id.tv_title_dialog_confirm).performClick()
        idle()
        assertFalse(d.isShowing)
        assertEquals("周末去哪", a.findViewById<TextView>(R.id.tv_turntable_activity)!!.text.toString())
        // A new MainActivity shows the edited title, so it was persisted and not only set on the
        // label.
        assertEquals("周末去哪", tabTwo().findViewById<TextView>(R.id.tv_turntable_activity)!!.text.toString())
    }

    @Test
    fun historyGroupsDaysNewestFirstWithLatestRowsFirst() {
        val empty = launch<HistoricalDecisionsActivity>()
        assertEquals(View.VISIBLE, empty.findViewById<LinearLayout>(R.id.ll_historical_decisions_empty)!!.visibility)
        val t = getTodayDate()!!
        val today = "${t[0]}-${t[1]}-${t[2]}"
        val c = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        // Calendar months start at 0, hence the +1; the unpadded y-m-d form matches the other
        // dates stored here.
        val yesterday = "${c.get(Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DAY_OF_MONTH)}"
        // The records are added out of order: yesterday, today early, an old fixed day with
        // default times, then today late.
        listOf(TempSchedule(yesterday, "t", "y1", beginHour = 8), TempSchedule(today, "t", "early", beginHour = 9, beginMinute = 5, beginSecond = 3),
            TempSchedule("2020-1-2", "t", "old"), TempSchedule(today, "t", "late", beginHour = 21)).forEach { DecisionStore.addHistoricalDecision(it) }
        val a = launch<HistoricalDecisionsActivity>()
        idle()
        assertEquals(View.GONE, a.findViewById<LinearLayout>(R.id.ll_historical_decisions_empty)!!.visibility)
        val days = a.findViewById<RecyclerView>(R.id.recycler_historical_decisions)!!
        // Day groups run newest first regardless of insertion order.
        assertEquals(listOf(today, yesterday, "2020-1-2"), (days.adapter as TempScheduleDayAdapter).data.map { it.date })
        // Today's header shows a fixed label in place of the date, while other days show their
        // date.
        assertEquals("今日", days.getChildAt(0).findViewById<TextView>(R.id.date).text.toString())
        assertEquals(yesterday, days.getChildAt(1).findViewById<TextView>(R.id.date).text.toString())
        val rows = days.getChildAt(0).findViewById<RecyclerView>(R.id.inner_recycler_view)
        val texts = (0 until rows.childCount).map {
            rows.getChildAt(it).run { findViewById<TextView>(R.id.content).text.toString() + " " + findViewById<TextView>(R.id.time).text }
        }
        // Within a day the later time comes first; hours are unpadded but minutes and seconds have
        // two digits, e.g. 9:05:03.
        assertEquals(listOf("late 21:00:00", "early 9:05:03"), texts)
    }
}

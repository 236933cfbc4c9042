/*
 * Robolectric tests for the row adapters. Each adapter gets a list and is placed in a RecyclerView
 * that is sized and laid out by hand, and the bound row views are then read back by adapter
 * position. The tests cover text and visibility binding, the delete and select callbacks, the web
 * page a row opens, selection and ranking colours, and whether the coroutine service loader yields
 * the Android main dispatcher.
 */
package com.ui.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.android.MainDispatcherFactoryImpl
import base.ui.web.browser.WebActivity
import com.data.model.CategoryResponse
import com.data.model.ColumnResponse
import com.data.model.MusicListResponse
import com.data.model.ProgressItem
import com.rx.wifi.sudao.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.idle
import testutil.launch
import unnamed.CoroutineServiceLoader

@RunWith(RobolectricTestRunner::class)
class RowAdaptersTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * An exact 1080×4000 px measure and layout binds every row of these short lists, so
     * findViewHolderForAdapterPosition finds each one; without a layout it would return null.
     */
    private fun rows(adapter: RecyclerView.Adapter<*>) = RecyclerView(app).apply {
        layoutManager = LinearLayoutManager(app)
        this.adapter = adapter
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /**
     * Throws for a row outside the laid-out area, because its holder is null.
     */
    private fun RecyclerView.view(row: Int, id: Int): View =
        findViewHolderForAdapterPosition(row)!!.itemView.findViewById(id)

    private fun RecyclerView.text(row: Int, id: Int) = (view(row, id) as TextView).text.toString()

    /**
     * Title and author are built from the id, so music("2") has title t2 and author a2.
     */
    private fun music(id: String, playing: Boolean = false) = MusicListResponse.Data(id, "t$id", "a$id", playing)

    @Test
    fun bindingAdapters() {
        val col = rows(ColumnAdapter().apply {
            setList(listOf(ColumnResponse.Data.Col("A", true), ColumnResponse.Data.Col("B", false))) })
        assertEquals("A", col.text(0, R.id.tv_column_item))
        assertEquals("A", col.text(0, R.id.tv_bf))
        assertEquals("B", col.text(1, R.id.tv_column_item))
        // tv_bf shows the column's name only when the column's flag is true; otherwise it is
        // empty.
        assertEquals("", col.text(1, R.id.tv_bf))
        assertEquals("x", rows(TextItemAdapter().apply { setList(listOf("x")) }).text(0, R.id.tv_item))
        val icons = rows(IconStatusAdapter(app).apply {
            // The first item (an icon, true) shows the status image and hides the progress bar.
            // The second item (null, false) does the opposite.
            setList(listOf(ProgressItem(R.drawable.ic_yswapf_designer, "done", true), ProgressItem(null, "busy", false))) })
        assertEquals("done", icons.text(0, R.id.tv_item))
        assertEquals(View.VISIBLE, icons.view(0, R.id.iv_status).visibility)
        assertEquals(View.GONE, icons.view(0, R.id.progress_bar).visibility)
        assertEquals(View.GONE, icons.view(1, R.id.iv_status).visibility)
        assertEquals(View.VISIBLE, icons.view(1, R.id.progress_bar).visibility)
        val playing = rows(PlayingListAdapter().apply { setList(listOf(music("1", true), music("2"))) })
        // The playing row hides its number and shows the state icon; the other rows show their
        // number and hide the icon.
        assertEquals(View.GONE, playing.view(0, R.id.tv_number).visibility)
        assertEquals(View.VISIBLE, playing.view(0, R.id.iv_state).visibility)
        assertEquals("t2", playing.text(1, R.id.tv_title))
        assertEquals("a2", playing.text(1, R.id.tv_aword))
        assertEquals("2", playing.text(1, R.id.tv_number))
        assertEquals(View.GONE, playing.view(1, R.id.iv_state).visibility)
    }

    @Test
    fun deleteAndSelectCallbacksAndWebPage() {
        val del = DeletableStringAdapter().apply { setList(listOf("a", "b")) }
        val list = rows(del)
        assertEquals("b", list.text(1, R.id.tv_deletable_item))
        // A delete click before any listener is set must do nothing and must not throw.
        list.view(1, R.id.iv_delete).performClick()
        val deleted = mutableListOf<String>()
        del.listener = object : DeletableStringAdapter.OnDeleteListener {
            override fun onDelete(item: String) { deleted += item }
        }
        // Once a listener is set, the click reports that row's item.
        list.view(1, R.id.iv_delete).performClick()
        assertEquals(listOf("b"), deleted)

        val item = music("42")
        val selected = mutableListOf<MusicListResponse.Data>()
        val ranked = rows(RankedListAdapter().apply {
            setList(listOf(item))
            listener = object : RankedListAdapter.OnSelectListener {
                override fun onSelect(item: MusicListResponse.Data) { selected += item }
            }
        })
        // tv_set_ls passes the bound item object itself to the select listener.
        ranked.view(0, R.id.tv_set_ls).performClick()
        assertEquals(listOf(item), selected)
        ranked.view(0, R.id.tv_set_cl).performClick()
        // The rows were inflated with the application context, so the started activity is queued
        // on the application's shadow.
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        val web = launch<WebActivity>(started)
        assertEquals("szcl", web.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // The loaded URL ends with the row's id as the wno parameter, 42 here.
        assertEquals("https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=42",
            shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun imageRowShowsSelection() {
        val list = rows(ImageItemAdapter().apply {
            setList(listOf(CategoryResponse.DataDTO.ColsDTO(null, "A", true), CategoryResponse.DataDTO.ColsDTO(null, "B", false)))
        })
        // The selected row gets a GradientDrawable background and accent-coloured text; the
        // unselected row has no background and grey #333333 text.
        assertEquals(0xFFFDE3EA.toInt(), (list.view(0, R.id.ll_bj).background as GradientDrawable).color!!.defaultColor)
        assertEquals(Color.parseColor("#D75072"), (list.view(0, R.id.tv_item) as TextView).currentTextColor)
        assertNull(list.view(1, R.id.ll_bj).background)
        assertEquals(Color.parseColor("#333333"), (list.view(1, R.id.tv_item) as TextView).currentTextColor)
    }

    @Test
    fun rankingColours() {
        val list = rows(RankedListAdapter().apply { setList((1..5).map { music("$it") }) })
        // Ranks 1 to 3 each get their own colour and every rank from 4 on shares #666666. The
        // number text is the position plus one, so position 0 shows 1.
        listOf("#E12F2F", "#EB5F00", "#FFD445", "#666666", "#666666").forEachIndexed { i, c ->
            assertEquals("${i + 1}", list.text(i, R.id.tv_number))
            assertEquals(Color.parseColor(c), (list.view(i, R.id.tv_number) as TextView).currentTextColor)
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun serviceLoaderGivesMainDispatcher() {
        val factory = CoroutineServiceLoader.mainDispatcherFactories().next()
        assertTrue(factory is MainDispatcherFactoryImpl)
        var onMain = false
        // launch only posts the block to the main looper, so it has not run until idle() drains
        // it; then it runs on the main thread.
        CoroutineScope(factory.createDispatcher(emptyList())).launch { onMain = Looper.myLooper() == Looper.getMainLooper() }
        assertFalse(onMain)
        idle()
        assertTrue(onMain)
        // The first exception handler the loader finds must be the Android pre-handler.
        assertEquals("kotlinx.coroutines.android.AndroidExceptionPreHandler",
            CoroutineServiceLoader.exceptionHandlers().next().javaClass.name)
    }
}

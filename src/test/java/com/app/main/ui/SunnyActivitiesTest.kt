/*
 * Robolectric tests of the activity browser: type selection filtering the grid, and liking from
 * the grid icon or the details screen. Likes must agree in three places: the grid item's isCollect
 * flag, the liked row's adapter, and SunnyActivitiesStore, including after a relaunch or a pause
 * and resume.
 */
package com.app.main.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytara.mmvvbg.uuopsx.ffghdx.SunnyActivitiesDetails
import com.rx.wifi.sudao.R
import common.data.local.db.store.SunnyActivitiesStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.idle
import testutil.launch

@RunWith(RobolectricTestRunner::class)
class SunnyActivitiesTest {
    /**
     * The grid is the first child of the group layout and is not found by id.
     */
    private fun grid(a: SunnyActivitiesActivity) = a.findViewById<LinearLayout>(R.id.ll_sunny_activities_group)!!.getChildAt(0) as RecyclerView
    /**
     * Each grid item as its id paired with its liked flag.
     */
    private fun gridItems(a: SunnyActivitiesActivity) = a.gridAdapter.data.map { it.id to it.isCollect }
    private fun liked() = SunnyActivitiesStore.getLikedActivities().map { it.id }
    private fun likeRow(a: SunnyActivitiesActivity) = a.findViewById<RecyclerView>(R.id.recycler_sunny_activities_like)!!

    @Test
    fun typeSelectionFiltersTheGrid() {
        val a = launch<SunnyActivitiesActivity>()
        // The type list on the left; its selected row shows the temp_line marker.
        val types = a.findViewById<RecyclerView>(R.id.recycler_sunny_activities_left)!!
        val all = SunnyActivitiesStore.getAllActivities()
        // At launch the grid holds only activities whose parentId is 1.
        assertEquals(all.filter { it.parentId == 1 }.map { it.id }, a.gridAdapter.data.map { it.id })
        assertEquals(View.VISIBLE, types.getChildAt(0).findViewById<View>(R.id.temp_line).visibility)
        types.getChildAt(1).performClick()
        idle()
        // The second type row's id is what the grid is now filtered by.
        val second = SunnyActivitiesStore.getActivityTypes()[1].id
        assertEquals(all.filter { it.parentId == second }.map { it.id }, a.gridAdapter.data.map { it.id })
        assertEquals(View.VISIBLE, types.getChildAt(1).findViewById<View>(R.id.temp_line).visibility)
        assertEquals(View.GONE, types.getChildAt(0).findViewById<View>(R.id.temp_line).visibility)
    }

    @Test
    fun collectIconLikesAndUnlikes() {
        val a = launch<SunnyActivitiesActivity>()
        val first = a.gridAdapter.data[0].id
        grid(a).getChildAt(0).findViewById<View>(R.id.ivCollect).performClick()
        idle()
        assertTrue(grid(a).getChildAt(0).findViewById<View>(R.id.ivCollect).isSelected)
        assertEquals(View.VISIBLE, likeRow(a).visibility)
        // The placeholder hides once anything is liked, and the liked row shows.
        assertEquals(View.GONE, a.findViewById<TextView>(R.id.iv_sunny_activities_like)!!.visibility)
        assertEquals(listOf(first), a.likeAdapter.data.map { it.id })
        assertEquals(listOf(first), liked())
        // A second launch reads the liked flag back from the store.
        val again = launch<SunnyActivitiesActivity>()
        assertEquals(true, gridItems(again).first().second)
        grid(again).getChildAt(0).findViewById<View>(R.id.ivCollect).performClick()
        idle()
        assertFalse(grid(again).getChildAt(0).findViewById<View>(R.id.ivCollect).isSelected)
        assertEquals(View.GONE, likeRow(again).visibility)
        assertEquals(View.VISIBLE, again.findViewById<TextView>(R.id.iv_sunny_activities_like)!!.visibility)
        assertTrue(liked().isEmpty())
    }

    @Test
    fun detailsCollectReachesTheList() {
        // Kept as a controller so the list can be paused and resumed after the details screen
        // changes the store.
        val ctl = Robolectric.buildActivity(SunnyActivitiesActivity::class.java).setup()
        val a = ctl.get()
        grid(a).getChildAt(1).performClick()
        idle()
        // Tapping a grid item starts details with the item serialized under
        // "sunnyActivitiesDetails"; Robolectric only records that intent, so the test launches it.
        val intent = shadowOf(a).nextStartedActivity
        val item = intent.getSerializableExtra("sunnyActivitiesDetails") as SunnyActivitiesDetails
        val d = launch<SunnyActivitiesDetailsActivity>(intent)
        assertEquals(item.title, d.findViewById<TextView>(R.id.iv_sunny_activities_details_title)!!.text.toString())
        val collect = d.findViewById<TextView>(R.id.tv_sunny_activities_details_collect)!!
        assertFalse(collect.isSelected)
        collect.performClick()
        assertTrue(collect.isSelected)
        // Pause and resume make the list reload the like state: the liked row gains the item and
        // only the second grid item is flagged.
        ctl.pause().resume()
        idle()
        assertEquals(listOf(item.id), a.likeAdapter.data.map { it.id })
        assertEquals(listOf(false, true), gridItems(a).take(2).map { it.second })
        // Tapping collect again unlikes, which empties the liked row and clears every grid flag.
        collect.performClick()
        ctl.pause().resume()
        assertEquals(View.GONE, likeRow(a).visibility)
        assertTrue(gridItems(a).none { it.second })
    }
}

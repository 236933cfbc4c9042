/*
 * Shows activities filtered by a chosen type, with a horizontal strip of liked activities above
 * them. Types are read from SunnyActivitiesStore in initView and handed to typeAdapter in
 * loadData. Tapping a type records its id in selectedTypeId, and the type adapter's selection
 * listener rebuilds the grid. onResume and the like toggle both refresh the liked list before
 * rebuilding the grid, because the grid build reads likedActivities to set each entry's isCollect
 * flag. Tapping an item in either list opens SunnyActivitiesDetailsActivity with that item as the
 * "sunnyActivitiesDetails" extra.
 */
package com.app.main.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.main.base.BaseActivity
import com.cytara.mmvvbg.uuopsx.bbnmgc.SunnyActivitiesAdapter
import com.cytara.mmvvbg.uuopsx.bbnmgc.SunnyLikeAdapter
import com.cytara.mmvvbg.uuopsx.bbnmgc.TempScheduleTabAdapter as SunnyTypeAdapter
import com.cytara.mmvvbg.uuopsx.ffghdx.IdTitle
import com.cytara.mmvvbg.uuopsx.ffghdx.SunnyActivitiesDetails
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rx.wifi.sudao.R
import common.data.local.db.store.SunnyActivitiesStore
import common.ext.util.safely
import common.ui.util.ImmersionBarHelper
import common.ui.util.ViewClicks

class SunnyActivitiesActivity : BaseActivity() {

    val likeAdapter = SunnyLikeAdapter()
    val typeAdapter = SunnyTypeAdapter()
    val gridAdapter = SunnyActivitiesAdapter()

    /**
     * Cached result of getLikedActivities, replaced by updateLikedSection and read by
     * buildActivityGrid to mark liked entries.
     */
    var likedActivities: List<SunnyActivitiesDetails> = ArrayList()
    var activityTypes: List<IdTitle> = ArrayList()
    var allActivities: List<SunnyActivitiesDetails> = ArrayList()

    // layout resource id
    override fun getLayoutId() = R.layout.activity_sunny_activities

    /**
     * Starts at 1 until a type is tapped; buildActivityGrid keeps only activities whose parentId
     * equals this value.
     */
    var selectedTypeId = 1

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBarHelper.setTitleBar(this, findViewById<RelativeLayout>(R.id.rl_sunny_activities_top))
        ImmersionBarHelper.init(this)

        ViewClicks.click(findViewById<ImageView>(R.id.iv_sunny_activities_back), object : ViewClicks.OnViewClickListener {
            override fun onClick() {
                finish()
            }
        })

        val likeLayoutManager = LinearLayoutManager(this)
        likeLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycler_sunny_activities_like).layoutManager = likeLayoutManager
        findViewById<RecyclerView>(R.id.recycler_sunny_activities_like).itemAnimator = null
        findViewById<RecyclerView>(R.id.recycler_sunny_activities_like).adapter = likeAdapter

        // Same detail navigation as the grid's item click, wrapped in safely so a failed launch
        // stays inside that helper.
        likeAdapter.onItemClick = { position, sunnyActivitiesDetails ->
            safely(this) {
                val intent = Intent(this, SunnyActivitiesDetailsActivity::class.java)
                intent.putExtra("sunnyActivitiesDetails", sunnyActivitiesDetails)
                startActivity(intent)
            }
        }

        val typeLayoutManager = LinearLayoutManager(this)
        typeLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_sunny_activities_left).layoutManager = typeLayoutManager
        findViewById<RecyclerView>(R.id.recycler_sunny_activities_left).itemAnimator = null
        findViewById<RecyclerView>(R.id.recycler_sunny_activities_left).adapter = typeAdapter
        // onTypeClick indexes this list by adapter position, so it must match the list given to
        // typeAdapter in loadData.
        activityTypes = SunnyActivitiesStore.getActivityTypes()
        typeAdapter.setOnItemClickListener { adapter, view, position ->
            onTypeClick(adapter, view, position)
        }

        // Both arguments are ignored, so the grid is rebuilt with the default position of 0.
        typeAdapter.setOnSelectedListener { position, sunnyActivitiesType -> buildActivityGrid() }

        // toggles the liked state of an activity and refreshes both lists
        gridAdapter.onCollectClick = { position, sunnyActivitiesDetails ->
            safely(this) {
                // A liked item is removed from the store; otherwise its flag is set first so the
                // object passed to addLike already has isCollect true.
                if (sunnyActivitiesDetails.isCollect) SunnyActivitiesStore.removeLike(sunnyActivitiesDetails)
                else {
                    sunnyActivitiesDetails.isCollect = true
                    SunnyActivitiesStore.addLike(sunnyActivitiesDetails)
                }
                // Must run before the rebuild so buildActivityGrid marks entries against the
                // updated liked list.
                updateLikedSection()
                buildActivityGrid(position)
            }
        }

        gridAdapter.onItemClick = { position, sunnyActivitiesDetails ->
            safely(this) {
                val intent = Intent(this, SunnyActivitiesDetailsActivity::class.java)
                intent.putExtra("sunnyActivitiesDetails", sunnyActivitiesDetails)
                startActivity(intent)
            }
        }
    }

    /**
     * safely covers the index lookup, so a position outside activityTypes does not change
     * selectedTypeId directly.
     */
    private fun onTypeClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        safely(this) {
            selectedTypeId = activityTypes[position].id
            typeAdapter.setSelectedPosition(position)
        }
    }

    /**
     * Each call empties the container, adds a fresh single-column RecyclerView bound to the same
     * gridAdapter, then reloads every activity from the store and filters it. For example, with
     * selectedTypeId 2 and parentIds [1, 2, 2], the two matching activities are kept. Any kept
     * activity whose id appears in likedActivities gets isCollect set to true. This loop only sets
     * the flag and never clears it.
     */
    private fun buildActivityGrid(position: Int = 0) {
        findViewById<LinearLayout>(R.id.ll_sunny_activities_group).removeAllViews()
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = GridLayoutManager(this, 1)
        recyclerView.adapter = gridAdapter
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        findViewById<LinearLayout>(R.id.ll_sunny_activities_group).addView(recyclerView, params)
        val temp = ArrayList<SunnyActivitiesDetails>()
        allActivities = SunnyActivitiesStore.getAllActivities()
        // Nested scan costs activities times liked items, which is fine for short lists.
        for (i in allActivities.indices) {
            val activity = allActivities[i]
            if (activity.parentId == selectedTypeId) {
                if (likedActivities.size > 0) {
                    for (j in likedActivities.indices) {
                        val likedActivity = likedActivities[j]
                        if (activity.id == likedActivity.id) {
                            activity.isCollect = true
                        }
                    }
                }
                temp.add(activity)
            }
        }
        gridAdapter.setNewData(temp)
    }

    /**
     * When nothing is liked, the placeholder text is shown and the strip is hidden. Otherwise the
     * strip is filled and scrolled to its last entry; with 3 liked items it scrolls to index 2.
     */
    fun updateLikedSection() {
        likedActivities = SunnyActivitiesStore.getLikedActivities()
        if (likedActivities.size > 0) {
            findViewById<TextView>(R.id.iv_sunny_activities_like).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_sunny_activities_like).visibility = View.VISIBLE
            likeAdapter.setList(likedActivities)
            findViewById<RecyclerView>(R.id.recycler_sunny_activities_like).smoothScrollToPosition(
                likedActivities.size - 1
            )
        } else {
            findViewById<TextView>(R.id.iv_sunny_activities_like).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_sunny_activities_like).visibility = View.GONE
        }
    }

    /**
     * Refreshes on every return to the screen, so likes changed on the detail screen show up here.
     * The liked list is loaded first for the grid's flags.
     */
    override fun onResume() {
        super.onResume()
        updateLikedSection()
        buildActivityGrid()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Only supplies the type list; the grid itself is built in onResume and after a type is
     * selected.
     */
    override fun loadData() {
        typeAdapter.setList(activityTypes)
    }
}

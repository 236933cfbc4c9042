/*
 * Shows the user's countdown days from CountdownStore as a list, plus a header that counts down to
 * the nearest day still ahead. initView builds a list that does not scroll by itself and wires the
 * add, finish, delete and edit buttons; each action runs only inside runAfterAd. After an action,
 * updateList reloads the store. onResume calls updateList every time, so edits saved in
 * EditCountdownActivity show up on return. The "isFirst5" flag set in initView limits the native
 * ad to the first resume after the view is built. updateList hands the adapter every bean, but
 * only future days can reach the header.
 */
package com.app.ui.countdown

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.base.BaseFragment
import com.app.ui.countdown.adapter.CountdownAdapter
import com.app.ui.countdown.bean.CountdownBean
import com.app.ui.countdown.widget.CountdownView
import com.talmevan.app.countdown.CountdownEditActivity as EditCountdownActivity
import com.rx.wifi.sudao.R
import common.ads.core.loadNativeAd
import common.ads.core.runAfterAd
import common.feature.core.countdown.dialog.HintDialog
import app.countdown.store.CountdownStore
import common.utils.core.ClickUtil
import common.utils.core.SpUtil
import common.utils.core.StatusBarUtil
import common.utils.core.getWeekDay
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class CountdownFragment : BaseFragment() {

    /**
     * Used only by the sort comparator in updateList.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日")

    /**
     * Null until initView runs, so the ?. calls in updateList and the callbacks do nothing before
     * then.
     */
    private var adapter: CountdownAdapter? = null

    override fun getLayoutId() = R.layout.sudat

    override fun onLoadData() {
    }

    override fun initView() {
        // Set each time the view is built; onResume clears it after loading the ad, so the ad
        // loads once per created view.
        SpUtil.put("isFirst5", true)
        StatusBarUtil.fitTopView(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))

        // The list never scrolls vertically on its own; its rows move only with whatever holds it.
        requireView().findViewById<RecyclerView>(R.id.rv_countdown).layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = CountdownAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_countdown).adapter = adapter
        ClickUtil.setOnClickListener(requireView().findViewById<ImageView>(R.id.iv_add), object : ClickUtil.OnClickListener {
            override fun onClick() {
                // An empty CountdownBean opens the editor to create a new entry, and only after
                // runAfterAd runs this block.
                requireActivity().runAfterAd {
                    EditCountdownActivity.start(requireActivity(), CountdownBean())
                }
            }
        })
        // The bean is taken from position at click time, so the delayed blocks below act on that
        // bean even if the list is replaced meanwhile.
        adapter?.setOnItemChildClickListener { quickAdapter, view, position ->
            val data = quickAdapter.getItem(position) as CountdownBean
            when(view.id) {
                R.id.iv_finish -> {
                    requireActivity().runAfterAd {
                        // addToTop changes the store first, and updateList then reloads it; the
                        // swipe row is closed by the bean's id string.
                        CountdownStore.addToTop(data)
                        updateList()
                        adapter?.getSwipeHelper()?.close(data.id.toString())
                    }
                }
                R.id.iv_delete -> {
                    requireActivity().runAfterAd {
                        // The store changes only if the dialog's delete callback fires; closing
                        // the dialog any other way leaves the bean in place.
                        val hintDialog = HintDialog(requireActivity())
                        hintDialog.setOnDeleteListener(object : HintDialog.OnDeleteListener {
                            override fun delete() {
                                CountdownStore.removeCountdown(data)
                                updateList()
                                adapter?.getSwipeHelper()?.close(data.id.toString())
                            }
                        })
                        hintDialog.show()
                    }

                }
                R.id.iv_edit -> {
                    requireActivity().runAfterAd {
                        EditCountdownActivity.start(requireActivity(), data)
                        // The editor is not waited on; its changes appear through onResume's
                        // updateList when the user comes back.
                        adapter?.getSwipeHelper()?.close(data.id.toString())
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including returns from the editor.
        updateList()
        if (SpUtil.getBoolean("isFirst5")) {
            SpUtil.put("isFirst5", false)
            loadNativeAd(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_n_a), 0)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun updateList() {
        val myList = CountdownStore.loadCountdowns()
        // There are two empty states: an empty store shows ll_empty, and beans with none in the
        // future show ll_countdown_empty.
        if (myList.size > 0) {
            requireView().findViewById<NestedScrollView>(R.id.ll_countdown).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            // The adapter gets every bean, past days included, in store order.
            adapter?.setList(myList)
            // The sort runs on a copy, so the adapter keeps the order returned by loadCountdowns.
            val sortList: ArrayList<CountdownBean> = ArrayList()
            sortList.addAll(myList)
            // Sort by date ascending; equal dates compare as equal
            sortList.sortWith(Comparator { first, second ->
                dateFormat.parse("${first.mYear}\u5E74${first.mMonth}\u6708${first.mDay}\u65E5").compareTo(dateFormat.parse("${second.mYear}\u5E74${second.mMonth}\u6708${second.mDay}\u65E5"))
            })
            val targetList: ArrayList<CountdownBean> = ArrayList()
            // Keeps only days whose start is still ahead. At 10:00 today's diff is -36,000,000 ms,
            // so today is dropped, while tomorrow gives +50,400,000. After the ascending sort,
            // targetList[0] is the nearest future day.
            for (bean in sortList) {
                if (getTimeDiff("${bean.mYear}-${bean.mMonth}-${bean.mDay}") > 0) {
                    targetList += bean
                }
            }
            if (targetList.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.tv_countdown_all).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.ll_countdown_date).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_countdown_empty).visibility = View.GONE
                val targetCountDown = targetList[0]
                // Computed again rather than reused from the filter, so the header gets the
                // difference from the current moment.
                val totalTime = getTimeDiff("${targetCountDown.mYear}-${targetCountDown.mMonth}-${targetCountDown.mDay}")
                requireView().findViewById<CountdownView>(R.id.tv_countdown_time).setCDownDuration(totalTime)
                // Month and day are printed as plain Ints, without zero padding.
                requireView().findViewById<TextView>(R.id.tv_countdown_date).text = "${targetCountDown.mYear}.${targetCountDown.mMonth}.${targetCountDown.mDay}  ${getWeekDay(targetCountDown.mYear, targetCountDown.mMonth, targetCountDown.mDay)}"
            } else {
                requireView().findViewById<LinearLayout>(R.id.tv_countdown_all).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.ll_countdown_date).visibility = View.GONE
                // With no upcoming day, the countdown header and date row are hidden and
                // ll_countdown_empty shows instead.
                requireView().findViewById<LinearLayout>(R.id.ll_countdown_empty).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<NestedScrollView>(R.id.ll_countdown).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        }
    }

    // Milliseconds from now until the start of the given day
    @SuppressLint("SimpleDateFormat")
    fun getTimeDiff(endString: String): Long {
        val curDate = Date(System.currentTimeMillis()) //获取当前时间
        val calendar = Calendar.getInstance()
        calendar.time = curDate
        // The month and day in endString may be one digit. SimpleDateFormat is lenient by default
        // and reads them as numbers, in the default time zone.
        val date = SimpleDateFormat("yyyy-MM-dd").parse(endString)
        val targetCal = Calendar.getInstance()
        targetCal.time = date
        // With the time fields zeroed, the target is the first millisecond of that day.
        targetCal[Calendar.HOUR_OF_DAY] = 0
        targetCal[Calendar.MINUTE] = 0
        targetCal[Calendar.SECOND] = 0
        targetCal[Calendar.MILLISECOND] = 0
        // The result is negative once that day has begun, today included, and positive for later
        // days.
        return targetCal.time.time - calendar.time.time
    }

    /**
     * Only delegates; the adapter field is kept after the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}

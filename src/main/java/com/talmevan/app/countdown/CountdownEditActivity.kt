/*
 * Creates or edits one countdown event. The caller first stores a bean in the companion field
 * through start, and the activity reads that bean in both initViews and save. initViews fills the
 * form from the bean and chooses an id. The date and incident dialogs write their results into the
 * activity's fields and labels. save checks the title and date, records a new event's id under the
 * "countdown_id" preference, copies the form into the same bean, hands it to CountdownStore and
 * closes the screen.
 */
package com.talmevan.app.countdown

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.ClickHelper
import app.common.util.SpUtil
import app.common.util.ToastUtil
import app.common.util.TopBarHelper
import app.countdown.module.event.dialog.DateSelectDialog
import app.countdown.module.event.dialog.IncidentDialog
import app.countdown.store.CountdownStore
import app.helper.core.PageHelper
import com.rx.wifi.sudao.R
import com.talmevan.app.base.BaseActivity
import com.talmevan.app.countdown.bean.CountdownBean

class CountdownEditActivity : BaseActivity() {
    /**
     * For a new event this is one more than the stored counter. For an existing event it keeps the
     * event's own id.
     */
    private var eventId = 0
    /**
     * year, month and day stay 0 until a date is picked or loaded, and save refuses to store while
     * any of them is 0.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    private var incident = "事件"

    override fun getLayoutId(): Int = R.layout.activity_countdown_edit

    override fun initViews() {
        val nativeAdFrame = findViewById<FrameLayout>(R.id.fl_n_a)
        PageHelper.initTopBar(this, nativeAdFrame, 0)

        // An event with id 0 has not been saved yet
        if (currentEvent?.id == 0) {
            val countdown = CountdownStore.loadCountdowns()
            // The counter is consulted only when the store already holds events. With an empty
            // store the id is 1; with a stored counter of 4 the id is 5.
            eventId = if (countdown.size == 0) 1 else getCountdownId() + 1
            (findViewById<TextView>(R.id.tv_title)).text = "新建事件"
            (findViewById<TextView>(R.id.tv_date)).text = "请选择日期"
        } else {
            // If no event was passed in, the check above is false, so this branch runs and every
            // field falls back to 0 or the default incident.
            eventId = (currentEvent?.id ?: 0)
            year = currentEvent?.mYear ?: 0
            month = currentEvent?.mMonth ?: 0
            day = currentEvent?.mDay ?: 0
            incident = currentEvent?.mIncident ?: "事件"
            (findViewById<TextView>(R.id.tv_title)).text = "事件详情"
            (findViewById<EditText>(R.id.edt_title)).setText(currentEvent?.title)
            (findViewById<TextView>(R.id.tv_date)).text = "$year.$month.$day"
            (findViewById<TextView>(R.id.tv_incident)).text = incident
        }
    }

    override fun initEvents(savedInstanceState: Bundle?) {
        SpUtil.put("isFirst", true)
        SpUtil.put("isFirst5", true)
        TopBarHelper.setup(
            this,
            findViewById<RelativeLayout>(R.id.rl_top)
        )
        findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener { finish() }

        ClickHelper.bindClick(findViewById<TextView>(R.id.tv_date)) {
            PageHelper.runSafely(this) {
                // The dialog opens on the current fields, which are all 0 for a new event.
                val datePickerDialog = DateSelectDialog(
                    this,
                    year,
                    month,
                    day
                )
                // The parameters are named apart from the fields, so the fields are written
                // explicitly here before the label is redrawn without zero padding.
                datePickerDialog.setListener { year1: Int, month1: Int, dayOfMonth: Int ->
                    this.year = year1
                    this.month = month1
                    this.day = dayOfMonth
                    (findViewById<TextView>(R.id.tv_date)).text =
                        "$year.$month.$day"
                }
                datePickerDialog.show()
            }
        }

        ClickHelper.bindClick(findViewById<TextView>(R.id.tv_incident)) {
            PageHelper.runSafely(this) {
                val incidentDialog = IncidentDialog(
                    this,
                    incident
                )
                // The lambda parameter shadows the field, so this.incident is needed to store the
                // choice.
                incidentDialog.setOnConfirm { incident ->
                    this.incident = incident
                    (findViewById<TextView>(R.id.tv_incident)).text = incident
                }
                incidentDialog.show()
            }
        }

        ClickHelper.bindClick(findViewById<ImageView>(R.id.iv_save)) {
            PageHelper.runSave(this) {
                save()
            }
        }
    }

    private fun save() {
        // Trimming makes a whitespace-only title count as empty.
        val title: String = findViewById<EditText>(R.id.edt_title).text.toString().trim()
        if (title.length == 0) {
            ToastUtil.showToast("请输入标题")
            return
        }

        if (year == 0 || month == 0 || day == 0) {
            ToastUtil.showToast("请选择日期")
            return
        }

        // Only a new event (id 0) advances the counter, once validation passes, so backing out of a
        // new event reuses its id; an edit keeps its id and leaves the counter alone.
        if (currentEvent?.id == 0) saveCountdownId(eventId)
        // If no event was passed in, nothing is stored and the screen still closes.
        currentEvent?.apply {
            // The bean given to start is changed in place, so anyone holding that reference sees
            // the new values.
            id = eventId
            this.title = title
            mYear = year
            mMonth = month
            mDay = day
            mIncident = incident
            CountdownStore.updateCountdown(this)
        }

        finish()
    }

    /**
     * getCountdownId and saveCountdownId share this one key, which acts as the running id counter.
     */
    private fun getCountdownId(): Int = SpUtil.get("countdown_id")

    private fun saveCountdownId(id: Int) {
        SpUtil.put("countdown_id", id)
    }

    companion object {
        /**
         * Holds the last event passed to start. It lives in the companion, so it outlasts this
         * activity instance.
         */
        private var currentEvent: CountdownBean? = null

        fun start(activity: Activity, countdownBean: CountdownBean) {
            currentEvent = countdownBean
            activity.startActivity(Intent(activity, CountdownEditActivity::class.java))
        }
    }
}

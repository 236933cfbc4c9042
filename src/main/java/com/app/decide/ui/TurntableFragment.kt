/*
 * Shows a six-segment decision wheel whose labels come from DecisionStore, or from a built-in list
 * when the store is empty, with a title line loaded from SettingStore. The start button spins the
 * wheel to a random segment. When the spin starts, a ModifyDecidingDialog is shown, and its
 * onDecided callback rebuilds the wheel. When a result arrives, the current title and the result
 * text are saved as a historical decision. onViewCreated must create wheelConfig before the first
 * setupWheel call.
 */
package com.app.decide.ui

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.decide.base.BaseFragment
import com.app.decide.ui.widget.WheelView
import com.app.main.ui.SunnyActivitiesActivity as ActivityListActivity
import com.zennora.tools.history.HistoricalDecisionsActivity as HistoryActivity
import com.rx.wifi.sudao.R

import java.util.Random

import lib.action.gate.ActionGate
import lib.common.utils.ClickUtils
import lib.common.utils.DpUtils
import lib.common.utils.SettingStore
import lib.common.utils.TurntableUtils
import app.feature.tools.decision.store.DecisionStore
import app.feature.tools.decision.dialog.ModifyDecidingDialog
import lib.decision.core.turntable.dialog.TitleDialog
import lib.decision.core.turntable.listener.RotateListener

import org.jetbrains.anko.startActivity

class TurntableFragment : BaseFragment() {
    /**
     * Assigned once in onViewCreated; every later setupWheel call reconfigures this same object.
     */
    private lateinit var wheelConfig:WheelView.WheelConfig
    /**
     * Created on the first edit click and reused afterwards, so it keeps the title text it was
     * built with.
     */
    private var dialog:TitleDialog?=null
    /**
     * Built on the first spin with the activities array held at that moment; later reassignments
     * of activities do not reach it.
     */
    private var decidingDialog:ModifyDecidingDialog?=null
    /**
     * Two colors alternate over six entries; the size also sets how many segment bitmaps are
     * decoded.
     */
    private val wheelColors = arrayOf(
        Color.parseColor("#ffffff"),
        Color.parseColor("#EDF9FF"),
        Color.parseColor("#ffffff"),
        Color.parseColor("#EDF9FF"),
        Color.parseColor("#ffffff"),
        Color.parseColor("#EDF9FF")
    )
    /**
     * Fallback labels, replaced in setupWheel whenever the stored decision array is non-empty.
     */
    private var activities = arrayOf(
        "徒步登山",
        "露营",
        "KTV",
        "烧烤",
        "看海",
        "看电影"
    )
    /**
     * Overwritten in onViewCreated when a title was saved under the same key that the edit dialog
     * writes.
     */
    private var defaultTitle = "晴天做什么"
    /**
     * Filled with one copy of the same drawable per color, then swapped for the list returned by
     * rotateBitmaps.
     */
    private var bitmaps = mutableListOf<Bitmap>()

    override fun onResume() {
        super.onResume()
    }

    private fun saveEntry(title: String, content: String) {
            val decision = DecisionStore.createDecisionItem()
            // Joins the item's begin year, month and day with hyphens exactly as they are stored.
            decision.date = "${decision.beginYear}-${decision.beginMonth}-${decision.beginDay}"
            decision.title = title
            decision.content = content
            DecisionStore.addHistoricalDecision(decision)
    }

    override fun onViewCreated() {
        if(SettingStore.getString("xwtq_decision_title")!=null){
            defaultTitle = SettingStore.getString("xwtq_decision_title")
        }
        val label = requireView().findViewById<TextView>(R.id.tv_turntable_activity)
        label.text = defaultTitle
        // Six colors give six identical bitmaps, one per segment.
        repeat(wheelColors.size) {
            bitmaps.add(BitmapFactory.decodeResource(resources, R.drawable.label_1))
        }
        bitmaps = WheelView.rotateBitmaps(bitmaps)
        // 输入参数为：包含每个活动文字、每个活动颜色、每个扇形区对应的图片的对象 WheelConfig
        wheelConfig = WheelView.WheelConfig()
        setupWheel()
        // 为 WheelView 添加事件监听
        val wheel = requireView().findViewById<WheelView>(R.id.wheel_sv_turntable)
        wheel.setRotateListener(object: RotateListener{
            override fun onAnimatorUpdate(animatedValue: ValueAnimator) {

            }

            override fun onRotateStart(position: Int) {
                // Creating the dialog lazily means each later spin reuses one instance.
                if(decidingDialog == null){
                    decidingDialog = ModifyDecidingDialog(requireActivity(), activities)
                }
                // The listener is replaced on every spin so that only one onDecided handler is
                // attached.
                decidingDialog!!.setOnDecidingListener(object : ModifyDecidingDialog.DecidingListener{
                    override fun onDecided() {
                        // Reloads the stored array so that edits made in the dialog appear on the
                        // wheel before it is dismissed.
                        setupWheel()
                        decidingDialog?.dismiss()
                    }
                })
                decidingDialog!!.show()
            }

            override fun onResult(position: Int, des: String) {
                // Reads the title from the label at result time, so a title edited after load is
                // what gets saved; position is unused.
                val text = requireView().findViewById<TextView>(R.id.tv_turntable_activity).text.toString()
                saveEntry(text, des)
            }

            override fun onImageReady(bitmap: ImageView) {

            }
        })
    }

    override fun bindViews() {
        TurntableUtils.bindTopLayout(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_turntable_top))
        TurntableUtils.applyStatusBar(requireActivity(), false)
        ClickUtils.setOnClick(requireView().findViewById<TextView>(R.id.tv_turntable_activities), object : ClickUtils.OnClick {
            override fun onClick() {
                // Each navigation passes its launch block to ActionGate.beforeOpen rather than
                // starting the activity directly.
                ActionGate.beforeOpen(requireActivity()) {
                    requireActivity().startActivity<ActivityListActivity>()
                }
            }
        })
        ClickUtils.setOnClick(requireView().findViewById<TextView>(R.id.tv_turntable_history), object : ClickUtils.OnClick {
            override fun onClick() {
                ActionGate.beforeOpen(requireActivity()) {
                    requireActivity().startActivity<HistoryActivity>()
                }
            }
        })
        ClickUtils.setOnClick(requireView().findViewById<ImageView>(R.id.tv_turntable_activity_edit), object : ClickUtils.OnClick {
            override fun onClick() {
                ActionGate.beforeOpen(requireActivity()) {
                    if(dialog == null){
                        dialog = TitleDialog(requireActivity(), requireView().findViewById<TextView>(R.id.tv_turntable_activity).text.toString())
                    }
                    dialog!!.setConfirmListener(object : TitleDialog.OnConfirm{
                        override fun onConfirm(content: String) {
                            ActionGate.beforeConfirm(requireActivity()) {
                                // Writes the key that onViewCreated reads, so the next view
                                // creation shows this title.
                                SettingStore.putString("xwtq_decision_title", content)
                                requireView().findViewById<TextView>(R.id.tv_turntable_activity).text = content
                                dialog?.dismiss()
                            }
                        }
                    })
                    dialog!!.show()
                }
            }
        })
        ClickUtils.setOnClick(requireView().findViewById<TextView>(R.id.tv_turntable_start_deciding), object : ClickUtils.OnClick {
            override fun onClick() {
                ActionGate.beforeConfirm(requireActivity()) {
                    // 随机转到 1~6 号扇区
                    val num = (Random().nextInt(6) + 1)
                    val wheel = requireView().findViewById<WheelView>(R.id.wheel_sv_turntable)
                    wheel.rotateTo(num)
                }
            }
        })
    }

    private fun setupWheel(){
        // An empty stored array leaves the current items in place, whether they are the defaults
        // or the last loaded list.
        if(DecisionStore.loadDecisionArray().size != 0){
            activities = DecisionStore.loadDecisionArray()
        }
        wheelConfig.setColors(wheelColors)
        wheelConfig.setItems(activities)
        wheelConfig.setBitmaps(bitmaps)
        wheelConfig.setStrokeWidth(1)
        // Fixed at 6 to match the six colors, the six bitmaps and the 1..6 random range used by
        // the start button.
        wheelConfig.setSegmentCount(6)
        wheelConfig.setRadius(100)
        // 活动文字的文本颜色
        wheelConfig.setTextColor(Color.parseColor("#333333"))
        // 文字大小，单位 dp
        wheelConfig.setTextSize(DpUtils.dp2px(18f))
        // 完成
        wheelConfig.build()

        // 配置转盘 WheelView
        requireView().findViewById<WheelView>(R.id.wheel_sv_turntable).setConfig(wheelConfig)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_turntable_sudao
    }
}

/*
 * Collects a feedback or complaint message with a phone number and submits it through
 * FeedbackViewModel. initView reads the "jubao_type" extra to choose the title and starting
 * category, maps radio buttons onto feedbackType, and hooks up the commit and contact buttons.
 * onCommitClick validates the input, builds a FeedbackRequest and calls viewModel.submit. The
 * observer from initObserver toasts each result string and closes the screen. The contact button
 * opens a dialog from the block given to checkLogin, and that dialog copies a fixed contact number
 * to the clipboard.
 */
package com.zennora.app.activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.core.model.FeedbackRequest
import com.zennora.app.base.BaseVmActivity
import com.rx.wifi.sudao.R
import com.app.viewmodel.FeedbackViewModel

import common.util.helper.StatusBar
import common.util.helper.AppUtils
import common.util.helper.ToastUtils
import common.util.helper.getDeviceId
import common.util.helper.isEmpty
import common.user.helper.checkLogin
import common.user.helper.isPhoneNumber
import di.viewmodel.provider.lifecycle.ext.owner.createViewModel

class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {
    /**
     * Holds the "jubao_type" extra, which defaults to 0. Only 11 switches the screen into
     * complaint mode, and it is read only inside initView.
     */
    var type = 1
    /**
     * Created on the first contact click and reused after that. onDialogCancel dereferences it
     * with !!, which relies on the cancel button existing only inside this dialog.
     */
    private var dialog: Dialog? = null
    /**
     * Category sent with the request: 1 for rb_fk, 2 for rb_ts, 3 for rb_wt and 99 for rb_qt. It
     * starts at 1 unless complaint mode sets it to 2.
     */
    var feedbackType = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun provideViewModel(): FeedbackViewModel? {
        return createViewModel(this, FeedbackViewModel::class, null, null)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBar.addPadding(this, rlTop)
        StatusBar.setTransparent(this)
        if (intent != null) {
            type = intent.getIntExtra("jubao_type", 0)
            // The radio listener is attached later in this method, so checking rb_ts here does not
            // reach it. That is why feedbackType is set to 2 by hand.
            if (type == 11) {
                val tvTitle = findViewById<TextView>(R.id.tv_title)
                tvTitle.text = "投诉举报"
                findViewById<RadioButton>(R.id.rb_ts).isChecked = true
                feedbackType = 2
            } else {
                val tvTitle = findViewById<TextView>(R.id.tv_title)
                tvTitle.text = "意见反馈"
            }
        }
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener { v: View -> onCloseClick(v) }
        val etIdea = findViewById<EditText>(R.id.et_idea)
        etIdea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // This only warns and does not cut the text. Once the text is 300 characters or
            // longer, every edit repeats the toast.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (findViewById<EditText>(R.id.et_idea).text.length >= 300) {
                    ToastUtils.show("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        val rgFeedback = findViewById<RadioGroup>(R.id.rg_feedback)
        // Any checked id not listed leaves feedbackType unchanged.
        rgFeedback.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_fk -> feedbackType = 1
                R.id.rb_ts -> feedbackType = 2
                R.id.rb_qt -> feedbackType = 99
                R.id.rb_wt -> feedbackType = 3
            }
        }
        val ivBack2 = findViewById<ImageView>(R.id.iv_back)
        ivBack2.setOnClickListener { v: View -> onBackClick(v) }
        val tvCommit = findViewById<TextView>(R.id.tv_commit)
        tvCommit.setOnClickListener { v: View -> onCommitClick(v) }
        val tvQQ = findViewById<TextView>(R.id.tv_lxkf)
        tvQQ.setOnClickListener {
            checkLogin(this){
                showFeedbackDialog()
            }
        }
    }

    private fun showFeedbackDialog() {
        if (dialog == null) {
            dialog = Dialog(this, R.style.Theme_Dialog_XML_Custom)
        }
        // The content view is set again on every show, so the cancel and copy listeners are bound
        // to the fresh views each time.
        dialog?.setContentView(R.layout.dialog_feedback)
        dialog?.findViewById<View>(R.id.tv_cancel)?.setOnClickListener { v: View ->
            onDialogCancel(v)
        }
        dialog?.findViewById<View>(R.id.tv_copy)?.setOnClickListener { v: View ->
            onCopyQq(v)
        }

        dialog?.setCanceledOnTouchOutside(true) // 设置可以通过点击Dialog外部关闭Dialog
        dialog?.show()
    }

    override fun initObserver() {
        // Every result string, whatever it says, is toasted and then ends the activity.
        viewModel.resultLiveData.observe(this) { result: String -> onFeedbackResult(result) }
    }

    override fun initData() {
    }

    private fun onFeedbackResult(result: String) {
        ToastUtils.show(result)
        finish()
    }

    private fun onCommitClick(view: View) {
        // The first gate needs an untrimmed length of exactly 11 and a pass from isPhoneNumber.
        // For example, a 10-digit entry stops here with the phone toast.
        if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11 || !isPhoneNumber(
                findViewById<EditText>(R.id.et_phone).text.toString()
            )
        ) {
            ToastUtils.show("请输入正确的手机号码")
            return
        }
        // Trimming drops every character up to and including the space, so content made only of
        // spaces or newlines counts as empty. The phone conditions repeat the check above on the
        // trimmed text.
        if (isEmpty(
                findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            ) || isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }) || findViewById<EditText>(
                R.id.et_phone
            ).text
        .toString().length != 11
        ) {
            ToastUtils.show("反馈内容或者联系人不能为空")
            return
        }
        val request = FeedbackRequest()
        // Fixed source tag sent with every request, next to the version and device id.
        request.appSource = "sdwf"
        request.appVersion = AppUtils.getVersionName()
        request.deviceId = common.util.helper.getDeviceId()
        request.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
        request.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
        request.feedbackType = feedbackType
        viewModel.submit(request)
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onCopyQq(view: View) {
        val manager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // "Label" is only the clip description. The copied text is the fixed string.
        val cData = ClipData.newPlainText("Label", "123456789")
        manager.setPrimaryClip(cData)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }

    private fun onDialogCancel(view: View) {
        dialog!!.dismiss()
    }
}

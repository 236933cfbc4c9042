/*
 * Shows a dialog whose layout holds one text view, filled from the string resource id in
 * messageResId or from a default string when that is null.
 */
package com.talmevan.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.rx.wifi.sudao.R

class MessageDialogFragment : DialogFragment() {

    // 提供一种方式来配置显示的消息内容
    var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val messageTextView = view.findViewById<TextView>(R.id.tvMessage)
        // messageResId is read only here, so it must be set before the view is created; a change
        // made afterwards is not shown.
        messageTextView.text = getString(messageResId ?: R.string.message_default)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Form for one stored name and password: it loads the whole list, picks the intent's entry, and on
 * save writes the whole list back.
 */
package com.talmevan.app.ui

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.records.bean.PasswordEntry
import com.rx.wifi.sudao.R
import com.talmevan.app.base.BaseActivity
import core.utils.helper.SpHelper
import core.utils.helper.StatusBarHelper

/** Adds ("password_id" -1) or edits (an entry's id) one entry of the stored "password_list". */
class AddPasswordActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_add_password

    override fun initViews() {
        StatusBarHelper.attach(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setup(this)
        val json = SpHelper.get("password_list")
        // A missing or empty stored value starts an empty list, so the first save creates the key.
        val list: MutableList<PasswordEntry> = if (json.isNullOrEmpty()) ArrayList()
        else Gson().fromJson(json, object : TypeToken<ArrayList<PasswordEntry>>() {}.type)
        // An absent extra reads as -1, which selects add mode unless some entry has that id.
        val entry = list.find { it.id == intent.getIntExtra("password_id", -1) }
        val name = findViewById<EditText>(R.id.edt_name)
        val password = findViewById<EditText>(R.id.edt_password)
        findViewById<TextView>(R.id.tv_title).setText(if (entry == null) R.string.password_add else R.string.password_edit)
        name.setText(entry?.name)
        password.setText(entry?.password)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            val n = name.text.toString().trim()
            val p = password.text.toString()
            // A new id is one more than the largest present, or 1 for an empty list; ids 2 and 5
            // give 6.
            if (entry == null) list.add(PasswordEntry((list.maxOfOrNull { it.id } ?: 0) + 1, n, p))
            else {
                // entry is an element of list itself, so changing it changes what is serialized
                // below.
                entry.name = n
                entry.password = p
            }
            SpHelper.put("password_list", Gson().toJson(list))
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}

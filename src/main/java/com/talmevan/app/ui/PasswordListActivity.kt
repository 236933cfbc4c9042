/*
 * Shows the stored password entries in a vertical list, read through SpHelper as a JSON array
 * under the "password_list" key and decoded with Gson. initPage wires the back button, the adapter
 * and the add button, then loads the list. Each row's buttons copy the name or password to the
 * clipboard, open AddPasswordActivity to edit, or delete after a confirmation dialog. Adding and
 * editing both launch with request code 999, and onActivityResult reloads on that code. Deleting
 * rewrites the whole JSON array and then reloads.
 */
package com.talmevan.app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.vault.adapter.PasswordListAdapter
import com.records.bean.PasswordEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rx.wifi.sudao.R
import com.talmevan.app.base.BaseActivity

import core.ads.banner.showBanner
import core.utils.helper.SpHelper
import core.utils.helper.StatusBarHelper
import core.utils.helper.ViewClickHelper
import core.widget.dialog.ConfirmDialog

import org.jetbrains.anko.startActivityForResult

class PasswordListActivity : BaseActivity() {

    /**
     * Created in initPage. loadPasswords dereferences it with !!, so it must not run before
     * initPage assigns it.
     */
    var adapter: PasswordListAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_password_list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code and data are not checked, so any return from the add/edit screen reloads
        // the list, including a cancel.
        if (requestCode == 999) {
            // 刷新列表
            loadPasswords()
        }
    }

    /**
     * The handlers take the activity as a parameter, so they reach its members only through that
     * reference.
     */
    companion object {
        private fun onBackClick(activity: PasswordListActivity, view: View) {
            activity.finish()
        }

        private fun onItemChildClick(
            activity: PasswordListActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // position indexes the adapter's current data, which loadPasswords replaces as a
            // whole, so it maps to the tapped row.
            val entry = adapter.data[position] as PasswordEntry
            when (view.id) {
                R.id.tv_copy_username -> {
                    val clipboardManager =
                        activity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("Label", entry.name)
                    clipboardManager.setPrimaryClip(clipData)
                    Toast.makeText(activity.application, "复制成功", Toast.LENGTH_SHORT).show()
                }

                R.id.tv_copy_password -> {
                    val clipboardManager =
                        activity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("Label", entry.password)
                    clipboardManager.setPrimaryClip(clipData)
                    Toast.makeText(activity.application, "复制成功", Toast.LENGTH_SHORT).show()
                }

                R.id.tv_edit -> {
                    // Sends the entry's id under "password_id". The add button sends -1 under the
                    // same key instead.
                    activity.startActivityForResult<AddPasswordActivity>(999, "password_id" to entry.id)
                }

                R.id.tv_delete -> {
                    // The delete only happens inside the confirm listener. Any other way of
                    // closing the dialog leaves storage as it is.
                    ConfirmDialog(activity, entry.name!!).apply {
                        setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                            override fun onConfirm() {
                                activity.deleteItem(entry)
                            }
                        })
                    }.show()
                }
            }
        }
    }

    override fun initPage(saveInstanceState: Bundle?) {
        SpHelper.put("isFirst1", true)
        StatusBarHelper.attach(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setup(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClick(this, it)
        }

        val layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        adapter = PasswordListAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // The adapter shows this view whenever loadPasswords gives it an empty list.
        adapter!!.setEmptyView(R.layout.layout_empty_view)
        adapter!!.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemChildClick(this, adapter, view, position)
        }

        val tvPasswordAdd = findViewById<TextView>(R.id.tv_password_add)
        ViewClickHelper.bind(tvPasswordAdd, object : ViewClickHelper.OnViewClickListener {
            override fun onClick() {
                // Uses the same request code as editing, so the list also reloads after adding.
                startActivityForResult<AddPasswordActivity>(999, "password_id" to -1)
            }
        })

        // The first load runs only after the adapter is attached, because loadPasswords needs a
        // non-null adapter.
        loadPasswords()
    }

    /**
     * Reads the full list from storage again instead of using the adapter's copy, and matches by
     * id rather than by object. For example, stored ids [3, 5, 7] with entry id 5 become [3, 7]
     * before the write. If no id matches, the same list is written back unchanged.
     */
    fun deleteItem(entry: PasswordEntry) {
        val passwordListJsonStr = SpHelper.get("password_list")
        val list = Gson().fromJson<List<PasswordEntry>>(
            passwordListJsonStr, object : TypeToken<List<PasswordEntry>>() {}.type
        ) as MutableList<PasswordEntry>
        val item = list.find { it.id == entry.id }
        if (item != null) {
            list.remove(item)
        }
        SpHelper.put("password_list", Gson().toJson(list))
        loadPasswords()
    }

    fun loadPasswords() {
        val passwordListJsonStr = SpHelper.get("password_list")
        // A missing or empty stored string shows an empty list without parsing anything.
        if (passwordListJsonStr.isNullOrEmpty()) {
            adapter!!.setNewData(arrayListOf())
            return
        }
        val list = Gson().fromJson<List<PasswordEntry>>(
            passwordListJsonStr, object : TypeToken<List<PasswordEntry>>() {}.type
        )
        // A stored "[]" takes this branch, so the adapter's empty view appears.
        if (list.isEmpty()) {
            adapter!!.setNewData(arrayListOf())
        } else {
            // The cast assumes that Gson's result for a List type is a mutable list, as it is with
            // Gson's default collection handling.
            adapter!!.setNewData(list as MutableList<PasswordEntry>)
        }
    }

    override fun initViews() {
        showBanner(findViewById<FrameLayout>(R.id.fl_a_container))
    }
}

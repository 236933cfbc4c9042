/*
 * Robolectric tests for the password list: adding entries through the add screen, copying a name
 * or password to the clipboard, editing in place, and deleting behind a confirm dialog. The
 * add/edit screen is started for a result, so fill() builds that activity from the captured
 * intent, saves, and feeds its result back to the list by hand, because Robolectric does not pass
 * results between the two activities itself.
 */
package com.talmevan.app.ui

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.records.bean.PasswordEntry
import com.rx.wifi.sudao.R
import com.vault.adapter.PasswordListAdapter
import core.utils.helper.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.idle
import testutil.launch

@RunWith(RobolectricTestRunner::class)
class PasswordListActivityTest {
    private lateinit var list: PasswordListActivity

    @Before
    fun start() {
        // Each test gets a freshly launched list activity.
        list = launch()
    }

    private val adapter get() = list.adapter as PasswordListAdapter
    /**
     * Renders each entry as id:name:password so that a whole list compares in one assertion.
     */
    private fun shown() = adapter.data.map { "${it.id}:${it.name}:${it.password}" }
    private fun row(pos: Int, id: Int): View {
        // idle() runs first so that pending adapter updates have produced the view holders.
        idle()
        return list.findViewById<RecyclerView>(R.id.recycler_view)!!.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(id)
    }

    /** Saves name/password in the screen [button] opens; returns the name it was opened with. */
    private fun fill(button: View, name: String, password: String): String {
        button.performClick()
        val started = shadowOf(list).nextStartedActivityForResult
        // Both the add button and a row's edit button must start the screen for a result with this
        // request code.
        assertEquals(999, started.requestCode)
        val add = Robolectric.buildActivity(AddPasswordActivity::class.java, started.intent).setup().get()
        // Read before typing: for an edit this is the entry's current name, and for an add it is
        // whatever the empty form shows.
        val before = add.findViewById<EditText>(R.id.edt_name)!!.text.toString()
        add.findViewById<EditText>(R.id.edt_name)!!.setText(name)
        add.findViewById<EditText>(R.id.edt_password)!!.setText(password)
        add.findViewById<View>(R.id.tv_save)!!.performClick()
        assertTrue(add.isFinishing)
        // Hands the add screen's result code and intent back to the list, as onActivityResult
        // would receive them.
        shadowOf(list).receiveResult(started.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        return before
    }

    private fun add(name: String, password: String) = fill(list.findViewById(R.id.tv_password_add)!!, name, password)

    @Test
    fun addTwoThenCopyNameAndPassword() {
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view)!!
        // With no entries, the first child is an empty-state row whose first child holds the
        // placeholder text.
        assertEquals("暂无记录", ((rv.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text)
        add("alice", "pw1")
        add("bob", "pw2")
        // Ids are numbered from 1 in the order the entries were added.
        assertEquals(listOf("1:alice:pw1", "2:bob:pw2"), shown())
        val clip = list.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Row 1 is the second entry, so copying its name puts bob into the primary clip.
        row(1, R.id.tv_copy_username).performClick()
        assertEquals("bob", clip.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        row(1, R.id.tv_copy_password).performClick()
        assertEquals("pw2", clip.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun editKeepsIdAndDeleteNeedsConfirm() {
        add("alice", "pw1")
        add("bob", "pw2")
        // Edit opens the form filled with the old name; saving keeps id 1 and position 0.
        assertEquals("alice", fill(row(0, R.id.tv_edit), "carol", "pw3"))
        assertEquals(listOf("1:carol:pw3", "2:bob:pw2"), shown())

        row(0, R.id.tv_delete).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The confirm dialog shows the name of the entry to be deleted.
        assertEquals("carol", dialog.findViewById<TextView>(R.id.tv_message).text)
        // Cancel closes the dialog and leaves both entries in place.
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertEquals(2, shown().size)
        row(0, R.id.tv_delete).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(listOf("2:bob:pw2"), shown())
        // The list is stored in SpHelper under password_list, and the deleted name must be gone
        // from the stored text as well.
        assertTrue(SpHelper.get("password_list")!!.contains("bob") && !SpHelper.get("password_list")!!.contains("carol"))
    }
}

// Stand-in for Umeng analytics: sends nothing, keeps the event ids in [events].
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    val events = mutableListOf<String>()

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        events.add(eventId)
    }
}

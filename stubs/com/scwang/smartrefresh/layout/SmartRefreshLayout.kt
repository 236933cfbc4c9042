// Stand-in for SmartRefreshLayout 1.x (not served): pull-to-refresh by androidx SwipeRefreshLayout; no load-more.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Only pull-down refresh works here; onLoadMore is never called, unlike SmartRefreshLayout's
 * pull-up load.
 */
class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs), RefreshLayout {

    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener): RefreshLayout {
        setOnRefreshListener { listener.onRefresh(this) }
        return this
    }

    override fun finishRefresh(): RefreshLayout {
        isRefreshing = false
        return this
    }
}

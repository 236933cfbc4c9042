package com.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder 基类，构造函数受保护，不直接实例化
 */
open class RowViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

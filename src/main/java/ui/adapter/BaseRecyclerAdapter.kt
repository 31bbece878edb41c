/*
 * Base for RecyclerView adapters that holds an optional item list, caps how many rows are shown,
 * and connects a debounced row click to a shared listener. getItemCount applies the cap, getItem
 * checks positions against that capped count, and onBindViewHolder installs the click handler.
 * Subclasses must call super.onBindViewHolder to get clicks. Clicks are dropped while
 * isClickBlocked is true.
 */
package ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.click.DebouncedClickListener

/**
 * BaseRecyclerAdapter:
 *
 * 1. 常用辅助方法
 * 2. 非法异常处理
 * 3. 防抖点击事件回调
 */
abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(
    protected val context: Context, var items: List<T>?
) : RecyclerView.Adapter<VH>() {

    ///////////////////////////////////////////////////////////////////////////
    // OnItemClickListener
    ///////////////////////////////////////////////////////////////////////////
    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    /**
     * Read at bind time, so rows bound while this is null get no click handler.
     */
    var itemClickListener: OnItemClickListener? = null

    ///////////////////////////////////////////////////////////////////////////
    // default method
    ///////////////////////////////////////////////////////////////////////////
    fun getItem(position: Int): T? {
        // Bounds come from itemCount, not the list size, so with limit 3 and five items, position
        // 3 returns null.
        return if (position in 0..<itemCount) items?.get(position) else null
    }

    ///////////////////////////////////////////////////////////////////////////
    // RecyclerView.Adapter
    ///////////////////////////////////////////////////////////////////////////
    override fun getItemCount(): Int {
        try {
            val size = items?.size ?: 0
            // With limit 5, eight items give 5 and three items give 3. A limit of zero or below
            // shows every item, and a null list gives 0.
            return if (limit > 0) {
                if (size >= limit) limit else size
            } else {
                size
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: VH, position: Int) {
        if (itemClickListener != null) {
            // A new debouncer is made on each bind, so the 600 ms window belongs to that binding
            // of the row.
            holder.itemView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    if (isClickBlocked || v == null) {
                        return
                    }
                    itemClickListener?.onItemClick(v, position)
                }
            })
        }
    }

    // 显示数量上限
    var limit: Int = -1

    /**
     * Checked on every debounced click, and subclasses may override it to suppress item clicks.
     */
    open val isClickBlocked: Boolean = false
}

/*
 * Base RecyclerView adapter that holds an optional item list, an optional item click listener and
 * a row cap. Subclasses supply view holders and binding, while getItemCount decides how many rows
 * are shown.
 */
package app.avatar

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(
    var context: Context, list: List<T>?,
    maxCount: Int = -1,
) : RecyclerView.Adapter<VH>() {

    var listener: OnItemClickListener? = null
    protected var items: List<T>? = list
    /**
     * With a value of zero or less, every item in the list is shown.
     */
    private var maxCount: Int = maxCount // 小于等于0的时候没有最大数量限制

    override fun getItemCount(): Int {
        val count = items?.size ?: 0
        if (maxCount <= 0) {
            return count
        } else {
            // For example, with maxCount 5, a list of 8 items reports 5 rows and a list of 3
            // reports 3, so rows past the cap are never bound.
            return if (count >= maxCount) maxCount else count
        }
    }

    /**
     * item点击监听接口
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}

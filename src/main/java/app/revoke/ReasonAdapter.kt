/*
 * Shows a fixed list of account revoke reasons as rows with a check icon and text, marking the row
 * at selectedIndex as checked. The reasons are read from string resources once at construction,
 * two of them filled in with the app's label, and onCreateViewHolder builds each row's binding by
 * looking up its two child views by id.
 */
package app.revoke

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.avatar.BaseRecyclerAdapter
import app.avatar.ItemClickTask
import app.binding2.LinearItemBinding
import app.log.AppLog
import util.ResourceUtils
import com.zalnevan.uc.R

/**
 * A null context throws here through the !! before anything is built.
 */
class ReasonAdapter(context: Context?) : BaseRecyclerAdapter<String, RecyclerView.ViewHolder>(context!!, null) {

    /**
     * Starts at 0, so the first reason shows as selected; it is read on each bind, so a change
     * only appears after the rows are rebound.
     */
    var selectedIndex = 0

    init {
        val dataList = ArrayList<String>().apply {
            // Reasons missing from resources are skipped, so the list can hold fewer than four
            // items and the later indices shift down.
            val reason1: String? = ResourceUtils.getString(R.string.jbuser_revoke_account_reason_1)
            if (reason1 != null) {
                add(reason1)
            }

            val reason2: String? = ResourceUtils.getString(R.string.jbuser_revoke_account_reason_2)
            if (reason2 != null) {
                add(String.format(reason2, context.getApplicationName()))
            }

            val reason3: String? =  ResourceUtils.getString(R.string.jbuser_revoke_account_reason_3)
            if (reason3 != null) {
                add(String.format(reason3, context.getApplicationName()))
            }

            val reason4: String? = ResourceUtils.getString(R.string.jbuser_revoke_account_reason_4)
            if (reason4 != null) {
                add(reason4)
            }

        }
        items = dataList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.jbuser_item_view_revoke_reason, parent, false)
        // 记录当前查找的控件id，缺失时用于异常信息
        var viewId = R.id.jbuser_revoke_item_checkbox
        val iconImage = ViewBindings.findChildViewById<View>(view, viewId) as ImageView?
        if (iconImage != null) {
            viewId = R.id.jbuser_revoke_item_reason
            val titleText = ViewBindings.findChildViewById<View>(view, viewId) as TextView?
            if (titleText != null) {
                val binding = LinearItemBinding(view as LinearLayout, iconImage, titleText, 1)
                return ReasonViewHolder(binding)
            }
        }
        // Reached only when one of the two lookups returned null; viewId then holds the id of the
        // first view that was not found.
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewHolder as ReasonViewHolder
        // Click handlers are attached only when a listener is set, and ItemClickTask receives the
        // bound position.
        if (listener != null) {
            @Suppress("UNCHECKED_CAST")
            viewHolder.itemView.setOnClickListener(ItemClickTask(this as BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>, position))
        }

        // A position outside the list, or no items at all, leaves the text null instead of
        // throwing.
        val hasItemData = position in 0 until itemCount && items != null
        val itemData: String? = if (hasItemData) items!![position] else null

        viewHolder.binding.titleText.text = itemData
        // For example, with selectedIndex 2, row 2 gets the selected icon and every other row the
        // normal one.
        val itemIcon = if (selectedIndex == position) R.mipmap.jbuser_icon_check_select else R.mipmap.jbuser_icon_check_normal
        viewHolder.binding.iconImage.setImageResource(itemIcon)
    }



    internal class ReasonViewHolder(val binding: LinearItemBinding) : RecyclerView.ViewHolder(binding.getLayout())

}

/**
 * 获取应用名称，获取失败时返回null
 */
private fun Context?.getApplicationName(): String? {
    // Returns null for a null context, for missing application info, or for any thrown error,
    // which is logged.
    if (this == null) {
        return null
    }
    return try {
        val manager = packageManager
        val info = manager?.getApplicationInfo(packageName, 0)
        if (info != null) manager.getApplicationLabel(info).toString() else null
    } catch (e: Throwable) {
        AppLog.error("Utils.runSafety", e)
        null
    }
}

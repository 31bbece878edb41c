/*
 * Builds a share panel: a cancel button above a three-column grid with one cell per entry of
 * shareTypes. The constructor inflates the layout, binds it, passes this view to the click
 * listeners for the cancel button and the grid items, and attaches a ShareAdapter over shareTypes.
 * Callers register an OnShareViewClickListener through the public listener field or its setter.
 */
package com.galvovik.weather.module.share.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ui.adapter.BaseRecyclerAdapter
import app.binding2.ListItemBinding
import com.galvovik.weather.R
import app.log.AppLog
import util.ResourceUtils
import share.view.ShareItemClickListener
import share.view.ShareViewClickListener

class ShareWeatherView : LinearLayout {

    lateinit var binding: ListItemBinding

    var adapter: ShareAdapter? = null
    var listener: OnShareViewClickListener? = null
    /**
     * Property initializers run after the super call and before the constructor body, so this list
     * is already filled when the adapter is created. Its order is the order of the grid cells.
     */
    val shareTypes = ArrayList<ShareType>().apply {
        add(ShareType.WECHAT)
        add(ShareType.WECHAT_MOMENTS)
        add(ShareType.SAVE_IMAGE)
    }

    fun setOnShareViewClickListener(listener: OnShareViewClickListener?) {
        this.listener = listener
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        // The layout is inflated without attaching and then added by hand, so rootView is the
        // layout's own root and can be passed to ListItemBinding.bind.
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_share_weather_view_layout, this, false)
        addView(rootView)

        binding = ListItemBinding.bind(rootView)

        binding.cancel.setOnClickListener(ShareViewClickListener(this))

        adapter = ShareAdapter(context, shareTypes)

        // Three columns, so the three share types fill exactly one row.
        binding.list.layoutManager = GridLayoutManager(context, 3)
        binding.list.adapter = adapter
        adapter?.itemClickListener = ShareItemClickListener(this)
    }

    interface OnShareViewClickListener {

        fun onShareTypeClick(shareType: ShareType?)

        fun onShareDismiss()
    }

    /**
     * 分享类型
     */
    enum class ShareType(private val iconRes: String, private val shareName: String) {
        /**
         * Each constant pairs a drawable resource name, which is resolved by name when a cell is
         * bound, with the label shown in that cell.
         */
        WECHAT("icon_share_wetchat", "微信"),
        WECHAT_MOMENTS("icon_share_pyq", "朋友圈"),
        SAVE_IMAGE("icon_share_save", "保存图片");

        fun getIconRes(): String {
            return iconRes
        }

        fun getShareName(): String {
            return shareName
        }
    }

    inner class ShareAdapter(context: Context, list: List<ShareType>) : BaseRecyclerAdapter<ShareType, RecyclerView.ViewHolder>(context, list) {

        inner class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var title: TextView? = itemView.findViewById(R.id.view_layout_share_content_title)
            var icon: ImageView? = itemView.findViewById(R.id.view_layout_share_content_icon)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = LayoutInflater.from(context).inflate(R.layout.view_layout_share_content, parent, false)
            return ShareViewHolder(layout)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns a ShareViewHolder.
            val holder = viewHolder as ShareViewHolder
            super.onBindViewHolder(holder, position)

            val shareType = getItem(position)
            if (null != shareType) {
                // The title is set before the icon. If resolving the icon name throws, the cell
                // keeps its label and the error is only logged.
                try {
                    holder.title?.text = shareType.getShareName()
                    holder.icon?.setImageResource(ResourceUtils.getResIdByName(shareType.getIconRes()))
                } catch (error: Throwable) {
                    AppLog.printException("Utils.runSafety", error)
                }
            }
        }
    }
}

/*
 * A vertical tools card: bindToolsList splits the given adverts by category, shows up to two
 * "tools_hot" entries in two fixed slots and hands the "tools_common" entries to the grid adapter.
 * The two slot adverts are kept in firstHotAdver and secondHotAdver. The slot click listeners read
 * them at tap time, so a tap before any binding, or on an empty slot, does nothing. The whole view
 * is hidden by a preference switch or when both categories are empty.
 */
package com.galvovik.weather.home.module.calendar.widget

import galbezo.OperatorAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ui.click.DebouncedClickListener
import com.amap.api.mapcore.util.Records
import com.galvovik.weather.operator.model.OperatorAdver
import databinding.OperatorToolsViewBinding
import app.reflect.AppHelpers
import listener.ToolsItemClickListener
import prefs.AppPrefs

class GalbeZoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val binding: OperatorToolsViewBinding = OperatorToolsViewBinding.inflate(LayoutInflater.from(context), this)
    lateinit var mToolsAdapter: OperatorAdapter
    /**
     * Set by bindToolsList. It stays null when there are fewer hot entries, and the matching slot
     * is then hidden as well.
     */
    var firstHotAdver: OperatorAdver? = null
    var secondHotAdver: OperatorAdver? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        orientation = VERTICAL
        binding.propertyJsz.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                firstHotAdver?.performAction(context, null)
            }
        })
        binding.propertyJzgj.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                secondHotAdver?.performAction(context, null)
            }
        })
        mToolsAdapter = OperatorAdapter(context)
        binding.operatorGrid.also {
            it.adapter = mToolsAdapter
            it.onItemClickListener = ToolsItemClickListener(this, context)
        }
    }

    /**
     * Index lookup that returns null for a null list or for an index outside 0 until size, for
     * example index 1 on a one-item list.
     */
    fun List<OperatorAdver>?.getAdver(position: Int): OperatorAdver? = if (this != null && position in this.indices) this[position] else null

    fun bindAdver(adver: OperatorAdver?, iconImg: ImageView?, nameText: TextView?, descText: TextView?) {
        // INVISIBLE rather than GONE keeps the slot's space in the layout while hiding its icon,
        // name and description.
        if (adver == null) {
            iconImg?.visibility = View.INVISIBLE
            nameText?.visibility = View.INVISIBLE
            descText?.visibility = View.INVISIBLE
        } else {
            iconImg?.visibility = View.VISIBLE
            nameText?.visibility = View.VISIBLE
            descText?.visibility = View.VISIBLE
            iconImg?.let { AppHelpers.loadImage(it, adver.iconUrl, null, null) }
            nameText?.text = adver.name
            descText?.text = adver.desc
        }
    }

    fun bindToolsList(list: List<OperatorAdver>?) {
        // The preference defaults to true, so the card shows unless the switch is turned off.
        if (!AppPrefs.getBoolean("enable_card_tools_key", true)) {
            visibility = View.GONE
            return
        }

        val firstHotList = Records.filterByCategory(list, "tools_hot")
        val commonList = Records.filterByCategory(list, "tools_common")
        // One non-empty category is enough to show the card. With only one hot entry, the second
        // slot is bound with null and hidden.
        if (firstHotList.isNullOrEmpty() && commonList.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            firstHotAdver = firstHotList.getAdver(0)
            bindAdver(firstHotAdver, binding.propertyJzImg, binding.propertyJzName, binding.propertyJzDescribe)
            secondHotAdver = firstHotList.getAdver(1)
            bindAdver(secondHotAdver, binding.propertyJzgjImg, binding.propertyJzgjName, binding.propertyJzgjDescribe)
            mToolsAdapter.adverts = commonList
            mToolsAdapter.notifyDataSetChanged()
        }
    }
}

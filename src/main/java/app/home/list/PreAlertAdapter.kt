/*
 * Binds weather pre-alert rows. Each PreAlert gets a title from NumberParser.getAlertTitle, an
 * icon chosen from words in its type text, and a row background from
 * NumberParser.getLevelBackground for its level. Rows are inflated through LinearItemBinding, and
 * the holder keeps that binding so rebinding reuses the same views.
 */
package app.home.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.binding2.LinearItemBinding
import com.galvovik.weather.R
import com.galvovik.weather.module.weather.objects.weather.PreAlert
import numbers.NumberParser
import ui.adapter.BaseRecyclerAdapter

class PreAlertAdapter(context: Context, data: MutableList<PreAlert>?) : BaseRecyclerAdapter<PreAlert, RecyclerView.ViewHolder>(context, data) {
    /**
     * Holds the binding so onBindViewHolder reaches titleText and iconImage without lookups.
     */
    class PreAlertViewHolder(val binding: LinearItemBinding) : RecyclerView.ViewHolder(binding.getRoot())

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PreAlertViewHolder

        super.onBindViewHolder(viewHolder, position)
        /**
         * A null item leaves the recycled row as it was.
         */
        val item = getItem(position) as PreAlert?
        if (item != null) {
            viewHolder.binding.titleText.setText(NumberParser.getAlertTitle(item, true))
            val iconResId: Int
            // The first match wins, so longer terms sit above the shorter ones they contain: 持续高温
            // before 高温, 森林火险 before 火险, and 雷雨大风 before 大风. For example, a type containing 持续高温
            // gets aw2, not aw13. A null or empty type, or one with none of these words, falls
            // back to aw60.
            iconResId = if (item.type.isNullOrEmpty()) {
                R.mipmap.aw60
            } else if (item.type.contains("沙尘暴")) {
                R.mipmap.aw16
            } else if (item.type.contains("降温")) {
                R.mipmap.aw0
            } else if (item.type.contains("道路结冰")) {
                R.mipmap.aw14
            } else if (item.type.contains("霜冻")) {
                R.mipmap.aw10
            } else if (item.type.contains("大雾")) {
                R.mipmap.aw8
            } else if (item.type.contains("雷雨大风")) {
                R.mipmap.aw20
            } else if (item.type.contains("持续低温")) {
                R.mipmap.aw3
            } else if (item.type.contains("持续高温")) {
                R.mipmap.aw2
            } else if (item.type.contains("高温")) {
                R.mipmap.aw13
            } else if (item.type.contains("暴雪")) {
                R.mipmap.aw17
            } else if (item.type.contains("台风")) {
                R.mipmap.aw21
            } else if (item.type.contains("干旱")) {
                R.mipmap.aw6
            } else if (item.type.contains("大风")) {
                R.mipmap.aw22
            } else if (item.type.contains("冰雹")) {
                R.mipmap.aw11
            } else if (item.type.contains("雷电")) {
                R.mipmap.aw19
            } else if (item.type.contains("森林火险")) {
                R.mipmap.aw9
            } else if (item.type.contains("火险")) {
                R.mipmap.aw7
            } else if (item.type.contains("雾霾")) {
                R.mipmap.aw12
            } else if (item.type.contains("暴雨")) {
                R.mipmap.aw18
            } else if (item.type.contains("寒潮")) {
                R.mipmap.aw1
            } else {
                R.mipmap.aw60
            }
            viewHolder.binding.iconImage.setImageResource(iconResId)
            // The background is set on the root view, so it covers the whole row.
            @DrawableRes val bgResId: Int = NumberParser.getLevelBackground(item.level)
            viewHolder.binding.getRoot().setBackgroundResource(bgResId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: LinearItemBinding =
            LinearItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return PreAlertViewHolder(binding)
    }
}

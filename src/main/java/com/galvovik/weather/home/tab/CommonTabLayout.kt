/*
 * Builds a horizontal row of equal-width tabs from a list of TabEntity items, tracks the selected
 * index and restyles each tab's text color and icon when the selection changes. setTabEntities
 * inflates one view per entity in list order, so a tab view's child index equals its entity's
 * index. The click handlers, setCurrentTabType and updateTabViews all rely on that match. The
 * listener in tabSelectListener hears about a tap before the selected index is updated.
 */
package com.galvovik.weather.home.tab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvovik.weather.R
import com.galvovik.weather.home.tab.entity.TabEntity

class CommonTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    /**
     * Kept across setTabEntities calls; if a new list is shorter than this index, no tab is styled
     * as selected and currentTabEntity returns null.
     */
    @JvmField var currentTabIndex = DEFAULT_TAB_INDEX
    @JvmField var tabSelectListener: OnTabSelectListener? = null
    private val tabEntities: MutableList<TabEntity> = ArrayList()
    @JvmField var tabContainer: LinearLayout? = null // Tab容器

    init {
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false

        // Tab容器
        tabContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        addView(
            tabContainer,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    fun setTabEntities(tabEntities: List<TabEntity>?) {
        // A null or empty list is ignored, which leaves the previous tabs and views in place.
        if (tabEntities == null || tabEntities.isEmpty()) return

        // 初始化数据
        this.tabEntities.clear()
        this.tabEntities.addAll(tabEntities)

        tabContainer?.removeAllViews()

        // 创建并添加tab
        if (!this.tabEntities.isEmpty()) {
            for (i in this.tabEntities.indices) {
                val tabView = View.inflate(context, R.layout.layout_home_tab, null)
                val tabEntity = this.tabEntities[i]
                val tabIconImg = tabView.findViewById<ImageView>(R.id.tab_icon)
                val tabTxt = tabView.findViewById<TextView>(R.id.tab_text)
                if (tabTxt != null && tabIconImg != null) {
                    tabTxt.text = tabEntity.tabName
                    tabIconImg.setImageResource(tabEntity.normalIcon)
                }
                tabView.setOnClickListener { view ->
                    val position = tabContainer!!.indexOfChild(view)
                    if (position != -1) {
                        if (tabSelectListener != null) {
                            // Listeners run before currentTabIndex changes, so inside onTabSelect
                            // the field still holds the old index; tapping the already selected
                            // tab only reports a reselect and restyles nothing.
                            if (position == currentTabIndex) {
                                tabSelectListener!!.onTabReselect(this@CommonTabLayout.tabEntities[position])
                            } else {
                                tabSelectListener!!.onTabSelect(this@CommonTabLayout.tabEntities[position])
                            }
                        }
                        if (position == currentTabIndex) return@setOnClickListener
                        updateTabViews(position)
                        currentTabIndex = position
                    }
                }
                // Zero width with weight 1 gives every tab an equal share of the row, e.g. four
                // tabs on a 1080 px row get 270 px each.
                val lp = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT)
                lp.weight = 1.0f
                lp.gravity = Gravity.CENTER
                tabContainer?.addView(tabView, i, lp)
            }
        }

        // 刷新当前选中tab的样式
        updateTabViews(currentTabIndex)
    }

    val currentTabEntity: TabEntity?
        get() = getTabEntity(currentTabIndex)

    /**
     * The first entity whose type matches wins; with no match the selection stays unchanged, and
     * no listener is called in either case.
     */
    fun setCurrentTabType(tabType: String) {
        for (i in tabEntities.indices) {
            val type = tabEntities[i].getTabType()
            if (type == tabType) {
                currentTabIndex = i
                updateTabViews(currentTabIndex)
                return
            }
        }
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.tabSelectListener = listener
    }

    /**
     * 更新tab的字体颜色和图标
     * @param position Tab位置
     */
    fun updateTabViews(position: Int) {
        for (i in tabEntities.indices) {
            val tabView = tabContainer?.getChildAt(i)
            val icon = tabView?.findViewById<ImageView>(R.id.tab_icon)
            val text = tabView?.findViewById<TextView>(R.id.tab_text)
            val isSelected = i == position
            if (text != null) {
                // Selected text is opaque white; the others use white with 0x99 alpha, about 60
                // percent opacity.
                text.setTextColor(Color.parseColor(if (isSelected) "#FFFFFF" else "#99ffffff"))
            }
            val entity = getTabEntity(i)
            if (icon != null && entity != null) {
                val resId: Int = if (isSelected) entity.selectIcon else entity.normalIcon
                icon.setImageResource(resId)
            }
        }
    }

    interface OnTabSelectListener {
        fun onTabSelect(entity: TabEntity)
        fun onTabReselect(entity: TabEntity)
    }

    fun getTabEntity(i: Int): TabEntity? {
        return if (i in tabEntities.indices) tabEntities[i] else null
    }

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }
}

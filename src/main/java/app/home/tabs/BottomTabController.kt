/*
 * Builds the bottom tab set once, in init, from a JSON list stored in preferences, falling back to
 * fixed home, 40-day and air tabs. The tabs are handed to the layout. Select and reselect events
 * are forwarded by tab key to selectionListener, which is read at event time, so it can be
 * assigned after construction.
 */
package app.home.tabs

import app.core.DataManager
import app.json.GsonFactory
import app.log.AppLog
import com.galvovik.weather.R
import com.galvovik.weather.home.tab.CommonTabLayout
import com.galvovik.weather.home.tab.entity.TabEntity
import prefs.AppPrefs

/**
 * 底部导航标签控制器类
 * 负责管理底部导航栏的标签显示、配置和交互逻辑
 * @param tabLayout 底部标签布局控件
 */
class BottomTabController(private val tabLayout: CommonTabLayout) {

    /**
     * 标签选择监听器
     * 当用户选择不同的标签页时触发回调
     */
    var selectionListener: TabSelectionListener? = null

    init {
        // 底部TAB配置
        val config = AppPrefs.getString("sp_bottom_tab_config_key", null)
        // A missing or empty config skips parsing, and a parse error is logged and treated as no
        // config.
        val tabs: List<TabEntity?>? = if (!config.isNullOrEmpty()) {
            try {
                GsonFactory.createGson().fromJson<List<TabEntity?>?>(
                    config,
                    TabEntityListType().type
                )
            } catch (e: Throwable) {
                AppLog.error("Utils.runSafety", e)
                null
            }
        } else null
        // A null or empty parse result uses the three default tabs.
        val entities = if (tabs.isNullOrEmpty()) {
            ArrayList<TabEntity>().apply {
                add(TabEntity("tab_home", "首页", R.mipmap.home_tab_08, R.mipmap.home_tab_07))
                add(TabEntity("tab_forty", "40日天气", R.drawable.ic_forty_tab_unselected, R.drawable.ic_forty_tab_selected))
                add(TabEntity("tab_aqi", "空气", R.mipmap.home_tab_12, R.mipmap.home_tab_11))
            }
        } else {
            ArrayList<TabEntity>().apply {
                tabs.forEach { tab ->
                    if (tab != null && !tab.getTabType().isNullOrEmpty() && DataManager.TAB_KEYS.contains(tab.getTabType())) {
                        tab.normalIcon = DataManager.getTabIconRes(tab.getTabType(), false)
                        tab.selectIcon = DataManager.getTabIconRes(tab.getTabType(), true)
                        add(tab)
                    }
                }
                // 最小保障：若解析结果为空，使用默认配置
                if (isEmpty()){
                    add(TabEntity("tab_home", "首页", R.mipmap.home_tab_08, R.mipmap.home_tab_07))
                    add(TabEntity("tab_forty", "40日天气", R.drawable.ic_forty_tab_unselected, R.drawable.ic_forty_tab_selected))
                    add(TabEntity("tab_aqi", "空气", R.mipmap.home_tab_12, R.mipmap.home_tab_11))
                }
            }
        }
        tabLayout.setTabEntities(entities)
        tabLayout.setOnTabSelectListener(object : CommonTabLayout.OnTabSelectListener {
            // A null tab type is reported as "tab_home". Events arriving while selectionListener
            // is null are dropped.
            override fun onTabSelect(entity: TabEntity) {
                selectionListener?.onTabSelected(entity?.getTabType() ?: "tab_home")
            }

            override fun onTabReselect(entity: TabEntity) {
                selectionListener?.onTabReselected(entity?.getTabType() ?: "tab_home")
            }
        })
    }

    /**
     * 标签选择监听器接口
     * 用于处理标签选择事件的回调方法
     */
    interface TabSelectionListener {
        /**
         * 当标签被选择时的回调方法
         * @param key 标签的唯一键标识
         */
        fun onTabSelected(key: String)

        /**
         * 当标签被重复选择时的回调方法
         * @param key 标签的唯一键标识
         */
        fun onTabReselected(key: String)
    }

}

/*
 * Listens to the home drawer and forwards its open and close events to the activity's menu
 * fragment. On open, it also records the "cbl_yhdk" event with both Baidu StatService and Umeng
 * MobclickAgent. Slide and state-change callbacks do nothing.
 */
package app.home.callbacks

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.core.DataManager
import app.log.AppLog
import com.baidu.mobstat.StatService
import com.galvovik.weather.home.HomePageActivity
import com.umeng.analytics.MobclickAgent

/**
 * 首页抽屉监听器
 * 监听侧滑菜单的打开和关闭事件，并进行相应的处理
 */
class HomeDrawerListener(
    // 首页Activity引用
    private val activity: HomePageActivity
) : DrawerLayout.DrawerListener {

    /**
     * 抽屉滑动时的回调
     * @param drawerView 抽屉视图
     * @param slideOffset 滑动偏移量
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    /**
     * 抽屉打开时的回调
     * @param drawerView 抽屉视图
     */
    override fun onDrawerOpened(drawerView: View) {
        // 获取侧滑菜单Fragment并通知抽屉已打开
        activity.menuFragment?.notifyMenuDrawerOpened()
        // Any Throwable from logging or either analytics SDK is swallowed so the drawer callback
        // cannot fail. The fragment has already been notified by this point.
        try {
            // 记录侧滑菜单打开事件
            if (DataManager.isDebug) {
                AppLog.debug("StatisticsManager", "onEvent->cbl_yhdk, sub=null")
            }
            val applicationContext = DataManager.application.applicationContext
            StatService.onEvent(applicationContext, "cbl_yhdk", null)
            MobclickAgent.onEvent(applicationContext, "cbl_yhdk")
        } catch (ignored: Throwable) {}
    }

    /**
     * 抽屉关闭时的回调
     * @param drawerView 抽屉视图
     */
    override fun onDrawerClosed(drawerView: View) {
        // 获取侧滑菜单Fragment并通知抽屉已关闭
        activity.menuFragment?.notifyMenuDrawerClosed()
    }

    /**
     * 抽屉状态改变时的回调
     * @param newState 新的状态
     */
    override fun onDrawerStateChanged(newState: Int) {}

}

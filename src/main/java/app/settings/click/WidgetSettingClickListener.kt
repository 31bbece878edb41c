/*
 * On a debounced click, records the "xzj_on" event with both analytics services. It then hides
 * dividerB, opens WidgetSettingActivity and clears the first-enter flag.
 */
package app.settings.click

import android.view.View
import app.binding2.SettingsPageBinding
import ui.click.DebouncedClickListener
import app.core.DataManager
import app.log.AppLog
import prefs.AppPrefs
import com.baidu.mobstat.StatService
import com.galvovik.weather.module.setting.PersonalCenterActivity
import com.galvovik.weather.module.widget.setting.WidgetSettingActivity
import com.umeng.analytics.MobclickAgent
import com.dordenia.common.utils.Utils

/**
 * 个人中心->小组件打开页面点击事件
 */
class WidgetSettingClickListener(val activity: PersonalCenterActivity) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        // 统计事件，失败时忽略
        try {
            // The log line is written only in debug builds, but the events are sent either way.
            if (DataManager.isDebug) {
                AppLog.info("StatisticsManager", "onEvent->xzj_on, sub=null")
            }
            val context = DataManager.application.applicationContext
            StatService.onEvent(context, "xzj_on", null)
            MobclickAgent.onEvent(context, "xzj_on")
        } catch (throwable: Throwable) {
        }

        (activity.binding as SettingsPageBinding).dividerB.visibility = View.GONE

        Utils.startActivity(activity, WidgetSettingActivity::class.java)

        // The flag is set to false on every click, not only the first.
        AppPrefs.putBoolean("sp_widget_setting_first_enter_key", false)
    }
}

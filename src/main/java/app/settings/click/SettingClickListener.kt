/*
 * When the debounced click fires, starts SettingActivity through Utils.startActivity with no extra
 * argument.
 */
package app.settings.click

import android.view.View
import ui.click.DebouncedClickListener
import com.galvovik.weather.home.module.menu.SettingActivity
import com.galvovik.weather.module.setting.PersonalCenterActivity
import com.dordenia.common.utils.Utils

/**
 * 个人中心->系统设置打开点击事件
 */
class SettingClickListener(
    val activity: PersonalCenterActivity
) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        Utils.startActivity(activity, SettingActivity::class.java)
    }
}

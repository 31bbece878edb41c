/*
 * On a debounced click, runs the pre-alert's action with the tapped view's context; nothing runs
 * when action is null.
 */
package app.weather.cardlisteners

import android.view.View
import com.galvovik.weather.module.weather.objects.weather.PreAlert
import ui.click.DebouncedClickListener

/**
 * 预警卡片点击事件
 */
class PreAlertClickListener(private val alert: PreAlert) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        alert.action?.execute(v?.context)
    }
}

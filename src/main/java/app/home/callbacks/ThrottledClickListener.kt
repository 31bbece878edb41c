/*
 * A debounced click handler whose only action is calling ActivityNavigator.exitApp().
 */
package app.home.callbacks

import android.view.View
import navigation.ActivityNavigator
import ui.click.DebouncedClickListener

/**
 * 节流点击事件监听器
 * 继承自DebouncedClickListener，用于处理防抖动点击事件
 */
class ThrottledClickListener : DebouncedClickListener() {

    /**
     * 执行节流点击事件处理
     * @param v 点击的视图
     */
    override fun onDebouncedClick(v: View?) {
        ActivityNavigator.exitApp()
    }

}

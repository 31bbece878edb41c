// Stand-in for UltimateBarX's Kotlin API (com.gitee.zackratos:UltimateBarX): each activity's bar
// settings, applied to its Window.
package com.zackratos.ultimatebarx.ultimatebarx

import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import java.util.WeakHashMap

internal val statusBarConfigs = WeakHashMap<Activity, BarConfig>()
internal val navigationBarConfigs = WeakHashMap<Activity, BarConfig>()

/** Changes this fragment's activity status bar settings and applies them. */
fun Fragment.getStatusBar(block: BarConfig.() -> Unit) {
    val activity = requireActivity()
    val config = statusBarConfigs.getOrPut(activity) { BarConfig() }
    config.block()
    applyBar(activity, config, statusBar = true)
}

@Suppress("DEPRECATION")
internal fun applyBar(activity: Activity, config: BarConfig, statusBar: Boolean) {
    val window = activity.window
    window.clearFlags(
        if (statusBar) WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        else WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
    )
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    config.color?.let { if (statusBar) window.statusBarColor = it else window.navigationBarColor = it }
    val lightFlag = if (statusBar) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    val layoutFlag = if (statusBar) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN else View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    var flags = window.decorView.systemUiVisibility
    flags = if (config.light) flags or lightFlag else flags and lightFlag.inv()
    flags = if (config.fitWindow) flags and layoutFlag.inv() else flags or layoutFlag or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    window.decorView.systemUiVisibility = flags
}

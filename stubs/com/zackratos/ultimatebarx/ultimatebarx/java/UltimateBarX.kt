// Stand-in for UltimateBarX's Java-style entry (com.gitee.zackratos:UltimateBarX):
// statusBar/navigationBar(..).transparent()/color()/light()/fitWindow().apply() set the activity's
// Window for real; addStatusBarTopPadding pads a view by the status bar height (once per view).
package com.zackratos.ultimatebarx.ultimatebarx.java

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zackratos.ultimatebarx.ultimatebarx.applyBar
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import com.zackratos.ultimatebarx.ultimatebarx.navigationBarConfigs
import com.zackratos.ultimatebarx.ultimatebarx.statusBarConfigs
import java.util.WeakHashMap

object UltimateBarX {
    private val paddedViews = WeakHashMap<View, Boolean>()

    @JvmStatic fun statusBar(activity: FragmentActivity) = Operator(activity, true)
    @JvmStatic fun statusBar(fragment: Fragment) = Operator(fragment.requireActivity(), true)
    @JvmStatic fun navigationBar(fragment: Fragment) = Operator(fragment.requireActivity(), false)

    @JvmStatic
    fun addStatusBarTopPadding(view: View) {
        if (paddedViews.put(view, true) != null) return
        val height = getStatusBarHeight(view)
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += height
            view.layoutParams = lp
        }
    }

    @JvmStatic
    fun getStatusBarHeight(view: View): Int {
        val res = view.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id != 0) res.getDimensionPixelSize(id) else 0
    }

    class Operator internal constructor(private val activity: Activity, private val statusBar: Boolean) {
        private val config = BarConfig().also { saved ->
            (if (statusBar) statusBarConfigs else navigationBarConfigs)[activity]?.let {
                saved.color = it.color; saved.light = it.light; saved.fitWindow = it.fitWindow
            }
        }

        fun transparent(): Operator { config.color = Color.TRANSPARENT; config.fitWindow = false; return this }
        fun color(color: Int): Operator { config.color = color; return this }
        fun light(light: Boolean): Operator { config.light = light; return this }
        fun fitWindow(fit: Boolean): Operator { config.fitWindow = fit; return this }

        fun apply() {
            (if (statusBar) statusBarConfigs else navigationBarConfigs)[activity] = config
            applyBar(activity, config, statusBar)
        }
    }
}

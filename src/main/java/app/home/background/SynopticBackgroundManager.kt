/*
 * Swaps the weather background view shown inside a parent container, keeping one app-wide copy of
 * the last background data and the last background view. changeSynopticBackground builds a new
 * view from the data's type, sizes it to the parent's measured size and compares the data with
 * currentBackground. The view is added only on first show or when the data differs. Otherwise the
 * new view is dropped. When a view replaces another, the previous one stays visible until the new
 * one reports ready or error.
 */
package app.home.background

import android.view.ViewGroup
import app.log.AppLog
import com.galvovik.weather.module.synopticbg.SynopticBackground
import com.galvovik.weather.module.synopticbg.dynamic.DynamicBackground
import com.galvovik.weather.module.synopticbg.quiescent.QuiescentBackground
import com.galvovik.weather.module.weather.objects.weather.Background
import prefs.AppPrefs

object SynopticBackgroundManager {

    // 当前显示的背景
    var currentBackground: Background? = null
    var currentSynoptic: SynopticBackground? = null

    fun changeSynopticBackground(parent: ViewGroup?, background: Background?, shouldAnimation: Boolean) {
        parent ?: return
        background ?: return
        // 当前播放组件的位置
        val playIndex = AppPrefs.getInt("sp_bg_current_play_index_key", 0)
        // 展示新的背景之前，需要判断当前背景和目标背景是否一致，如果一致，直接忽略
        AppLog.info("SynopticBgManager", "changeSynopticBackground => type=${background.type}, code=${background.code}, index=$playIndex")
        // Building needs the parent's context. Type 0 gives a QuiescentBackground, type 1 a
        // DynamicBackground, and any other value falls back to QuiescentBackground. Each is bound
        // with the saved play index.
        val synopticBg: SynopticBackground? = parent.context?.run {
            when (background.type) {
                0 -> QuiescentBackground(this).apply { bindBackground(background, playIndex) }
                1 -> DynamicBackground(this).apply { bindBackground(background, playIndex) }
                else -> QuiescentBackground(this).apply { bindBackground(background, playIndex) }
            }
        }?.apply { updateSize(parent.measuredWidth, parent.measuredHeight) }
        // The when always yields a view, so this branch is reached only when parent.context is
        // null. In that case currentBackground is still replaced at the end.
        if (synopticBg == null) {
            AppLog.info("SynopticBgManager", "changeSynopticBackground => 创建背景失败")
            // 目标背景创建失败，隐藏当前背景
            currentSynoptic?.hide()
        } else {
            val temp = currentBackground
            if (temp == null) {
                AppLog.info("SynopticBgManager", "changeSynopticBackground => 首次添加背景")
                // 第一次展示
                parent.addView(synopticBg)
                synopticBg.loadBackground(shouldAnimation, null)
                // 当前视图背景
                currentSynoptic = synopticBg
            } else {
                // The two backgrounds count as equal only with the same type and code plus
                // matching animation entries at playIndex. If both entries are null, they are
                // equal. If only one is null, they are not. If both exist with identical day and
                // night URLs but isDayTime differs, they are not equal either.
                var isEqual = false
                if (temp.type == background.type && temp.code == background.code) {
                    val temp1 = temp.getAnimateAt(playIndex)
                    val temp2 = background.getAnimateAt(playIndex)
                    // 两者都没有动画时视为一致
                    isEqual = true
                    if (temp1 != null || temp2 != null) {
                        isEqual = temp1 != null && temp2 != null && temp1.dayAnimUrl == temp2.dayAnimUrl && temp1.nightAnimUrl == temp2.nightAnimUrl && background.isDayTime == temp.isDayTime
                    }
                }
                // In the equal case the freshly built synopticBg is never added and is simply
                // discarded.
                if (isEqual) {
                    AppLog.info("SynopticBgManager", "changeSynopticBackground => 当前背景一致")
                } else {
                    AppLog.info("SynopticBgManager", "changeSynopticBackground => 当前背景不一致")
                    parent.addView(synopticBg)
                    // The old view is captured before currentSynoptic is reassigned, because the
                    // listener runs later. It is hidden on both ready and error.
                    val temp1 = currentSynoptic
                    synopticBg.loadBackground(shouldAnimation, object : SynopticBackground.BackgroundListener {
                        override fun onReady() {
                            temp1?.hide()
                        }

                        override fun onError() {
                            temp1?.hide()
                        }
                    })
                    // 当前视图背景
                    currentSynoptic = synopticBg
                }
            }
        }
        // 当前背景数据
        currentBackground = background
    }

}

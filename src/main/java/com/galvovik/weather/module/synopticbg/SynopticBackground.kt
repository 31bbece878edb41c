/*
 * Base for weather background views: a FrameLayout that matches its parent in both directions. It
 * holds the bound Background and the BgAnimate picked for a history index, and leaves sizing,
 * playback, hiding and loading to subclasses. bindBackground has to run first so that the subclass
 * methods find data.
 */
package com.galvovik.weather.module.synopticbg

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.widget.FrameLayout

import com.galvovik.weather.module.weather.objects.weather.Background
import com.galvovik.weather.module.weather.objects.weather.BgAnimate

abstract class SynopticBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) : FrameLayout(context, attrs, defStyleAttr) {

    var mBackgroundData: Background? = null
    var mBackgroundAnimate: BgAnimate? = null

    init {
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun bindBackground(background: Background, history: Int) {
        mBackgroundData = background
        // Both fields are replaced on every call. The animation is whatever getAnimateAt returns
        // for the history value passed straight through.
        mBackgroundAnimate = background.getAnimateAt(history)
    }

    abstract fun updateSize(measureWidth: Int, measureHeight: Int)

    abstract fun play()

    abstract fun pause()

    abstract fun hide()

    abstract fun loadBackground(isAnimate: Boolean, listener: BackgroundListener?)

    interface BackgroundListener {

        /**
         * 通知加载完成
         */
        fun onReady()

        fun onError()
    }

    /**
     * Empty bodies for all three callbacks, so subclasses override only the ones they need, as
     * FadeAnimationListener does with onAnimationStart.
     */
    open class EmptyAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {

        }

        override fun onAnimationEnd(animation: Animation) {

        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}

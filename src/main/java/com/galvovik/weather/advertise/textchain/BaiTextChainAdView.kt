/*
 * Frame layout for a text chain advert that shows text in a TextSwitcher with slide-and-fade
 * transitions and hides itself when its dislike button is tapped. All wiring happens in init: the
 * click handler stores a timestamp in preferences and hides the view, and the factory and both
 * animation sets are attached to the switcher.
 */
package com.galvovik.weather.advertise.textchain

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import e3.TextSwitcherViewFactory
import ui.click.DebouncedClickListener
import app.core.dpToPx
import app.log.AppLog
import app.binding2.WidgetHeaderBinding
import prefs.AppPrefs

class BaiTextChainAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_VALUE
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = WidgetHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    private var inAnimation: AnimationSet? = null
    private var outAnimation: AnimationSet? = null
    private val advanceRunnable = Runnable {
    }

    init {
        binding.mmbDislike.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The key is a fixed literal, so the non-empty check always passes and every
                // dislike records the current time under the text chain preference key.
                val advertiseNameKey = "index_text_chain"
                if (advertiseNameKey.isNotEmpty()) {
                    AppPrefs.putLong("sp_advertise_click_dislike_index_text_chain", System.currentTimeMillis())
                }
                // Cancels any pending advance step before hiding, so nothing queued on this view
                // runs after the dislike.
                removeCallbacks(advanceRunnable)
                AppLog.errorTag("BaiTextChainAdView", "pauseAdvertise")
                // GONE rather than INVISIBLE, so the advert also gives up its layout space.
                visibility = GONE
            }
        })
        binding.textSwitcher.setFactory(TextSwitcherViewFactory(context))

        // 动画
        val translationDistanceY = 22f.dpToPx
        // The true argument makes the fade and the slide share one interpolator, and the duration
        // set below applies to both children.
        inAnimation = AnimationSet(true)
        inAnimation?.let { set ->
            val fadeIn = AlphaAnimation(0f, 1f)
            set.addAnimation(fadeIn)
            // Incoming text starts one travel distance below its place and rises into position
            // while fading in.
            val moveIn = TranslateAnimation(0f, 0f, translationDistanceY, 0f)
            set.addAnimation(moveIn)
            set.duration = 400
        }
        outAnimation = AnimationSet(true)
        outAnimation?.let { set ->
            val fadeOut = AlphaAnimation(1f, 0f)
            set.addAnimation(fadeOut)
            // Outgoing text rises by the same distance while fading out, so the old line leaves
            // upward as the new one arrives from below.
            val moveOut = TranslateAnimation(0f, 0f, 0f, -translationDistanceY)
            set.addAnimation(moveOut)
            set.duration = 400
        }
        binding.textSwitcher.inAnimation = inAnimation
        binding.textSwitcher.outAnimation = outAnimation

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

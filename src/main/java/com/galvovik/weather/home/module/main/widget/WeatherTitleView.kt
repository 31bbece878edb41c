/*
 * Title bar with a city title, a location icon, a page indicator and a refresh status row made of
 * an icon and text. The notify and show methods each set the status icon, text and visibility, and
 * record a numeric state. A click on the status row only acts when the state is 3 (time error),
 * and then it opens the system date settings. The loading icon spins until another status method
 * clears its animation.
 */
package com.galvovik.weather.home.module.main.widget

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.dordenia.common.utils.Utils
import app.binding2.WeatherTitleBinding

class WeatherTitleView : ConstraintLayout {

    companion object {
        /**
         * Other states are stored as plain numbers: 1 for loading, 2 for failure and 3 for time
         * error.
         */
        const val STATE_IDLE = 0
    }

    private val binding: WeatherTitleBinding
    private val spinAnimation: RotateAnimation
    private val debounceMillis = 1000L

    var lastClickTime = 0L
    var state = STATE_IDLE

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_weather_title, this)
        binding = WeatherTitleBinding.bind(this)
        // One full turn every 2 seconds around the icon's center, repeating until clearAnimation.
        spinAnimation = RotateAnimation(
            0F,
            360F,
            Animation.RELATIVE_TO_SELF,
            0.5F,
            Animation.RELATIVE_TO_SELF,
            0.5F
        ).apply {
            duration = 2000
            interpolator = LinearInterpolator()
            repeatMode = Animation.RESTART
            repeatCount = Animation.INFINITE
        }
        // Animates the children when the status row is shown or hidden.
        layoutTransition = LayoutTransition()

        // The same listener serves every state, so its behavior comes only from the state at click
        // time.
        binding.refreshStatusLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // 状态为3时点击打开系统日期设置
                if (state == 3) {
                    Utils.startActivity(context, Intent(Settings.ACTION_DATE_SETTINGS))
                }
            }
        })
    }

    fun setViewPager(viewPager: ViewPager) {
        binding.pageIndicator.setViewPager(viewPager)
    }

    /**
     * Changes neither the state nor the row's visibility; notifyRefreshLegal does both before
     * calling it.
     */
    fun showRefreshFinished() {
        binding.refreshStatusIcon.clearAnimation()
        binding.refreshStatusIcon.setImageResource(R.drawable.refresh_finish)
        binding.refreshStatusText.text = "更新成功，刚刚发布"
        binding.refreshStatusText.setTextColor(Color.parseColor("#CCFFFFFF"))
    }

    /**
     * This is the only method that sets the state that makes the status row clickable; it does not
     * change the row's visibility.
     */
    fun showTimeErrorState() {
        state = 3
        binding.refreshStatusIcon.clearAnimation()
        binding.refreshStatusIcon.setImageResource(R.drawable.refresh_finish)
        binding.refreshStatusText.text = "系统时间错误，点击设置"
        binding.refreshStatusText.setTextColor(Color.parseColor("#CCFFFFFF"))
    }

    fun setLocateIcon(located: Boolean) {
        binding.locateIcon.visibility = if (located) View.VISIBLE else View.GONE
    }

    fun setTitleText(title: String?) {
        binding.titleText.text = title
    }

    /**
     * Loading and failure do not set a text color, so the text keeps the color last set.
     */
    fun notifyRefreshLoading() {
        state = 1
        binding.refreshStatusLayout.visibility = View.VISIBLE
        binding.refreshStatusIcon.setImageResource(R.drawable.refresh_loading)
        binding.refreshStatusIcon.startAnimation(spinAnimation)
        binding.refreshStatusText.text = "正在更新"
    }

    fun notifyRefreshError() {
        state = 2
        binding.refreshStatusLayout.visibility = View.VISIBLE
        binding.refreshStatusIcon.clearAnimation()
        binding.refreshStatusIcon.setImageResource(R.drawable.refresh_error)
        binding.refreshStatusText.text = "更新失败"
    }

    fun notifyRefreshLegal() {
        state = STATE_IDLE
        binding.refreshStatusLayout.visibility = View.VISIBLE
        showRefreshFinished()
    }

    /**
     * Stops the spin and hides the row; the state returns to idle, so clicks do nothing.
     */
    fun notifyRefreshNone() {
        state = STATE_IDLE
        binding.refreshStatusIcon.clearAnimation()
        binding.refreshStatusLayout.visibility = View.GONE
    }

}

/*
 * Base FrameLayout for the weather page cards. It keeps a WeatherPageHost set through
 * setViewCardControl for subclasses to use. Attaching to a window calls the onCardAttached hook.
 * Detaching unregisters the card from CardManager. Subclasses must report a card type and may
 * override the empty hooks onCardAttached, onCardShown, refreshAds and updateData.
 */
package com.galvovik.weather.home.module.main.card

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import bus.CardManager
import weather.host.WeatherPageHost

abstract class BasicViewCard: FrameLayout {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    var mViewCardControl: WeatherPageHost? = null

    fun setViewCardControl(control: WeatherPageHost?) {
        mViewCardControl = control
    }

    // 当前mainCard的类型
    abstract fun getViewCardType(): Int

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The hook runs after the superclass handler, so subclasses see the view already attached.
        onCardAttached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This runs on every detach, so the card is unregistered from CardManager whenever it
        // leaves the window.
        CardManager.unregister(this)
    }

    open fun onCardAttached() {

    }

    open fun onCardShown(){

    }

    open fun refreshAds() {
    }

    open fun updateData() {
    }

}

/*
 * Gives a text view a rounded-corner background built from its XML attributes, while keeping the
 * alpha behaviour of its parent class. The init block installs one RoundCornerDrawable as the
 * background. Every later color, radius or stroke change is sent to that same drawable rather than
 * to a new background.
 */
package com.zalnevan.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.zalnevan.jbui.alpha.JBUIAlphaTextView
import app.drawable.round.RoundCornerDrawable

/**
 * 设置圆角带透明效果的 TextView
 */
open class JBUIRoundTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : JBUIAlphaTextView(context, attrs, defStyleAttr) {

    /**
     * Built once from the same attributes the view was inflated with. Each setter below does
     * nothing when this is null.
     */
    internal var roundDrawable: RoundCornerDrawable? = RoundCornerDrawable.create(context, attrs, defStyleAttr)

    init {
        // Setting the background may reset the padding, so the original values are restored afterwards
        val paddings = intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
        background = roundDrawable
        setPadding(paddings[0], paddings[1], paddings[2], paddings[3])
    }

    override fun setBackgroundColor(color: Int) {
        // Routes the platform color call into the rounded drawable, so the corners stay instead of
        // the background being replaced.
        setRoundBackgroundColor(color)
    }

    fun setRoundBackgroundColor(color: Int) {
        // Returns early when the drawable is missing. The color is also left untouched while
        // gradientEnabled is true.
        val enabled = roundDrawable?.gradientEnabled ?: return
        if (enabled) {
            return
        }
        roundDrawable?.setColor(color)
    }

    fun setRoundBackgroundColor(colors: ColorStateList?) {
        val enabled = roundDrawable?.gradientEnabled ?: return
        if (enabled) {
            return
        }
        roundDrawable?.setColor(colors)
    }

    fun setRoundCornerRadius(radius: Float) {
        // Same pattern with radiusAdjustBounds: the radius is applied only when that flag is
        // false.
        val enabled = roundDrawable?.radiusAdjustBounds ?: return
        if (enabled) {
            return
        }
        roundDrawable?.cornerRadius = radius
    }

    fun setStrokeColor(color: Int) {
        // Keeps the drawable's current borderWidth and changes only the stroke color.
        roundDrawable?.setStroke(roundDrawable?.borderWidth ?: 0, color)
    }
}

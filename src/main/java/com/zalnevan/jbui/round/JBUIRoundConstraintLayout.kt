/*
 * ConstraintLayout whose background is a RoundCornerDrawable created from its XML attributes, with
 * the padding from before the swap restored. When the drawable has clipToChild set and supplies a
 * clipPath, children are drawn inside that path; otherwise they draw normally. The color, radius
 * and stroke setters forward to the drawable and do nothing when it is null. Color changes are
 * skipped in gradient mode, and radius changes are skipped when radiusAdjustBounds is on.
 */
package com.zalnevan.jbui.round

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.util.AttributeSet
import app.drawable.round.RoundCornerDrawable
import com.zalnevan.jbui.alpha.JBUIAlphaConstraintLayout

open class JBUIRoundConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : JBUIAlphaConstraintLayout(context, attrs, defStyleAttr) {

    internal var roundDrawable: RoundCornerDrawable? = null

    init {
        roundDrawable = RoundCornerDrawable.create(context, attrs, defStyleAttr)
        // Padding is read before the background is set, because a new background drawable can
        // replace it with its own padding.
        val rawPaddings = intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
        background = roundDrawable
        setPadding(rawPaddings[0], rawPaddings[1], rawPaddings[2], rawPaddings[3])
    }

    /**
     * dispatch draw
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas ?: return
        if (roundDrawable?.clipToChild != true) {
            super.dispatchDraw(canvas)
            return
        }
        val clipPath = roundDrawable?.clipPath ?: let {
            super.dispatchDraw(canvas)
            return
        }
        // Saving first and restoring after the children draw limits the clip to the children.
        // Without the restore, the clip would also cut whatever is drawn later on this canvas.
        canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun setBackgroundColor(color: Int) {
        setRoundBackgroundColor(color)
    }

    /**
     * set round background color
     */
    fun setRoundBackgroundColor(colors: ColorStateList?) {
        val isGradient = roundDrawable?.gradientEnabled ?: return
        if (!isGradient) {
            roundDrawable?.setColor(colors)
        }
    }

    /**
     * set round background color
     */
    fun setRoundBackgroundColor(color: Int) {
        val isGradient = roundDrawable?.gradientEnabled ?: return
        if (!isGradient) {
            roundDrawable?.setColor(color)
        }
    }

    /**
     * set round corner radius
     */
    fun setRoundCornerRadius(px: Float) {
        val radiusAdjustBounds = roundDrawable?.radiusAdjustBounds ?: return
        if (!radiusAdjustBounds) {
            roundDrawable?.cornerRadius = px
        }
    }

    /**
     * set stroke color
     */
    fun setStrokeColor(color: Int) {
        val strokeWidth = roundDrawable?.borderWidth ?: 0
        roundDrawable?.setStroke(strokeWidth, color)
    }
}

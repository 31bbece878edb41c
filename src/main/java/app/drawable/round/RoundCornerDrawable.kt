/*
 * GradientDrawable that reads its fill, gradient, border and corner radii from JBUIRoundBaseView
 * style attributes and keeps a rounded clip path that matches its current bounds. The Factory's
 * create method builds and configures an instance from XML attributes. After that, onBoundsChange
 * works out the radii again and rebuilds clipPath each time the bounds change. When
 * radiusAdjustBounds is on, the corner radius comes from the bounds rather than from the
 * attributes, which gives a pill or circle shape.
 */
package app.drawable.round

import android.content.Context
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.zalnevan.jbui.R

internal class RoundCornerDrawable : GradientDrawable() {

    /**
     * True when jbui_gradient_enable is set; create then applies gradient colors instead of the
     * solid background color.
     */
    internal var gradientEnabled = false
    /**
     * When true, onBoundsChange replaces the radius with half of the shorter side; create turns
     * this off whenever an explicit radius is given.
     */
    internal var radiusAdjustBounds = true
    /**
     * Uniform radius in pixels; while radiusAdjustBounds is true it is overwritten on every bounds
     * change.
     */
    internal var cornerRadius: Float? = null
    /**
     * Per-corner radii in GradientDrawable's eight-value order. Only create sets them, when a
     * corner attribute is non-zero, and onBoundsChange prefers them over cornerRadius.
     */
    private var cornerRadii: FloatArray? = null
    /**
     * Stroke width in pixels; it also insets clipPath so that the clip lies inside the border.
     */
    internal var borderWidth = 0

    internal var clipToChild = true

    /**
     * Rounded outline rebuilt on each bounds change; null when no radius applies.
     */
    internal var clipPath: Path? = null

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        if (radiusAdjustBounds) {
            bounds?.let {
                // Example: bounds of 200x80 give a radius of 40, so the short ends become full
                // semicircles.
                val radius = Math.min(it.width(), it.height()) / 2f
                cornerRadius = radius
                setCornerRadius(radius)
            }
        }

        // Eight entries, one x and one y radius per corner; this stays null when there are neither
        // per-corner radii nor a positive uniform radius.
        var buildRadii: FloatArray? = null
        if (radiusAdjustBounds) {
            val radius = cornerRadius ?: 0f
            buildRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        } else {
            if (null != this.cornerRadii) {
                buildRadii = FloatArray(cornerRadii!!.size)
                for (i in 0..(buildRadii.size - 1)) {
                    buildRadii[i] = cornerRadii!![i]
                }
            } else if (null != cornerRadius && cornerRadius!! > 0f) {
                val radius = cornerRadius ?: 0f
                buildRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            }
        }
        val bounds = getBounds()
        val rect = RectF(bounds)
        // Insets the clip rectangle by the border width on every side; for example, 200x80 with a
        // 4 px border becomes 192x72.
        if (borderWidth > 0) {
            rect.left += borderWidth.toFloat()
            rect.right -= borderWidth.toFloat()
            rect.top += borderWidth.toFloat()
            rect.bottom -= borderWidth.toFloat()
        }
        if (null != buildRadii) {
            clipPath = Path()
            clipPath!!.addRoundRect(rect, buildRadii, Path.Direction.CW)
        } else {
            clipPath = null
        }
    }

    companion object Factory {

        /**
         * Returns null when there is no context or when reading the attributes throws; otherwise
         * returns a configured drawable whose clip radii are finalized later by onBoundsChange.
         */
        fun create(context: Context?, attrs: AttributeSet?, defaultStyle: Int): RoundCornerDrawable? {
            if (null == context) {
                return null
            }

            try {
                val attributes = context.obtainStyledAttributes(attrs, R.styleable.JBUIRoundBaseView, defaultStyle, 0)
                val color = attributes.getColorStateList(R.styleable.JBUIRoundBaseView_jbui_backgroundColor)
                val borderColor = attributes.getColorStateList(R.styleable.JBUIRoundBaseView_jbui_borderColor)
                val borderWidth = attributes.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_borderWidth, 0)
                var isAdjustBounds =
                    attributes.getBoolean(R.styleable.JBUIRoundBaseView_jbui_isRadiusAdjustBounds, false)
                val uniformRadius = attributes.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radius, 0)
                val topLeftRadius = attributes.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radiusTopLeft, 0)
                val topRightRadius =
                    attributes.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radiusTopRight, 0)
                val bottomLeftRadius =
                    attributes.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radiusBottomLeft, 0)
                val bottomRightRadius =
                    attributes.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_radiusBottomRight, 0)
                val gradientEnabled =
                    attributes.getBoolean(R.styleable.JBUIRoundBaseView_jbui_gradient_enable, false)
                val clipToChild =
                    attributes.getBoolean(R.styleable.JBUIRoundBaseView_jbui_clip_to_child, true)
                val gradientStartColor =
                    attributes.getColor(R.styleable.JBUIRoundBaseView_jbui_gradient_startColor, 0)
                val hasGradientCenterColor =
                    attributes.hasValue(R.styleable.JBUIRoundBaseView_jbui_gradient_centerColor)
                val gradientCenterColor =
                    attributes.getColor(R.styleable.JBUIRoundBaseView_jbui_gradient_centerColor, 0)
                val gradientEndColor =
                    attributes.getColor(R.styleable.JBUIRoundBaseView_jbui_gradient_endColor, 0)
                val gradientAngle =
                    attributes.getInt(R.styleable.JBUIRoundBaseView_jbui_gradient_angle, 0)
                val shape = attributes.getInt(R.styleable.JBUIRoundBaseView_jbui_gradient_shape, GradientDrawable.RECTANGLE)
                // Every attribute value is copied into a local before the typed array is recycled.
                attributes.recycle()

                val drawable = RoundCornerDrawable()
                drawable.gradientEnabled = gradientEnabled
                drawable.clipToChild = clipToChild
                if (drawable.gradientEnabled) {
                    val gradientColors: IntArray
                    // Whether there are two or three color stops depends on whether a center color
                    // was declared at all, not on its value.
                    if (hasGradientCenterColor) {
                        gradientColors =
                            intArrayOf(gradientStartColor, gradientCenterColor, gradientEndColor)
                    } else {
                        gradientColors = intArrayOf(gradientStartColor, gradientEndColor)
                    }
                    drawable.setColors(gradientColors)

                    // The angle is normalized into 0..359 before matching, so -90 becomes 270
                    // (TOP_BOTTOM) and 405 becomes 45. Angles that are not on a 45-degree step
                    // fall back to LEFT_RIGHT.
                    when ((gradientAngle % 360 + 360) % 360) {
                        0 ->
                            drawable.orientation = Orientation.LEFT_RIGHT
                        45 ->
                            drawable.orientation = Orientation.BL_TR
                        90 ->
                            drawable.orientation = Orientation.BOTTOM_TOP
                        135 ->
                            drawable.orientation = Orientation.BR_TL
                        180 ->
                            drawable.orientation = Orientation.RIGHT_LEFT
                        225 ->
                            drawable.orientation = Orientation.TR_BL
                        270 ->
                            drawable.orientation = Orientation.TOP_BOTTOM
                        315 ->
                            drawable.orientation = Orientation.TL_BR
                        else ->
                            drawable.orientation = Orientation.LEFT_RIGHT
                    }
                } else {
                    drawable.color = color
                }
                drawable.shape = shape

                drawable.borderWidth = borderWidth
                drawable.setStroke(borderWidth, borderColor)
                // Any non-zero corner attribute switches to per-corner radii, and unset corners
                // stay square at 0.
                if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
                    val radii = FloatArray(8)
                    // Each corner gets equal x and y radii, in the order top-left, top-right,
                    // bottom-right, bottom-left.
                    radii[0] = topLeftRadius.toFloat()
                    radii[1] = radii[0]
                    radii[2] = topRightRadius.toFloat()
                    radii[3] = radii[2]
                    radii[4] = bottomRightRadius.toFloat()
                    radii[5] = radii[4]
                    radii[6] = bottomLeftRadius.toFloat()
                    radii[7] = radii[6]
                    drawable.cornerRadii = radii

                    drawable.setCornerRadii(radii)

                    // Explicit per-corner radii always take priority over rounding derived from
                    // the bounds.
                    isAdjustBounds = false
                } else {
                    drawable.cornerRadius = uniformRadius.toFloat()
                    drawable.setCornerRadius(uniformRadius.toFloat())

                    // A zero uniform radius leaves jbui_isRadiusAdjustBounds in effect; for
                    // example, a jbui_radius of 8 px turns it off.
                    if (uniformRadius > 0) {
                        isAdjustBounds = false
                    }
                }

                drawable.radiusAdjustBounds = isAdjustBounds

                return drawable
            } catch (throwable: Throwable) {
            }

            return null
        }
    }

}

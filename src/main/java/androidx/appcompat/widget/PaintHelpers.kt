package androidx.appcompat.widget

import android.graphics.Paint

/** Paint helpers. */
object PaintHelpers {
    @JvmStatic
    fun newPaint(antiAlias: Boolean) = Paint().apply { isAntiAlias = antiAlias }

    /** Baseline that puts the text's top at the given y. */
    @JvmStatic
    fun baselineBelow(paint: Paint, top: Float): Float = top - paint.fontMetrics.ascent
}

package androidx.appcompat.widget

import android.graphics.Paint

/** Paint helpers. */
object c0_2 {
    @JvmStatic
    fun b(antiAlias: Boolean) = Paint().apply { isAntiAlias = antiAlias }

    /** Baseline that puts the text's top at the given y. */
    @JvmStatic
    fun a(paint: Paint, top: Float): Float = top - paint.fontMetrics.ascent
}

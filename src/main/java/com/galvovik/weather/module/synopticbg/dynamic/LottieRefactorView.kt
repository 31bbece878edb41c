package com.galvovik.weather.module.synopticbg.dynamic

import android.content.Context
import android.util.AttributeSet

import com.airbnb.lottie.LottieAnimationView

class LottieRefactorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    /**
     * Returns 0 when no composition is set or bounds is null. Callers treat 0 as an unknown size and
     * use FIT_END.
     */
    fun getLottieWidth(): Int {
        composition?.let {
            it.bounds?.let { rect ->
                return rect.width()
            }
        }
        return 0
    }

    /**
     * Same fallback as the width: 0 when there is no composition or bounds is null.
     */
    fun getLottieHeight(): Int {
        composition?.let {
            it.bounds?.let { rect ->
                return rect.height()
            }
        }
        return 0
    }

    companion object {
        private const val DEFAULT_FLAGS = 0
    }
}

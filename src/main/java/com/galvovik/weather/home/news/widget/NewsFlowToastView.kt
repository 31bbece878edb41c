/*
 * Text view that shows a short message and schedules a delayed action unless it has been
 * dismissed; its height is forced in onMeasure.
 */
package com.galvovik.weather.home.news.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.contract.ActionRunnable
import app.reflect.AppHelpers

class NewsFlowToastView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_STYLE = 0
    }

    val displayDuration = 2000L
    val toastHeight = AppHelpers.dpToPx(36f).toInt()
    var fixedWidth = 0
    var dismissed = false

    fun showToast(text: String?) {
        // Null or empty text is ignored. The text is set even when dismissed is true, but the
        // action, delayed by 50 ms, is posted only while dismissed is false.
        if (text.isNullOrEmpty()) return
        setText(text)
        if (!dismissed) {
            postDelayed(ActionRunnable(this, 19), 50L)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is replaced by exactly fixedWidth pixels, which is 0 until assigned,
        // whatever the parent asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY))
    }

    /**
     * No-op listener that subclasses extend so they override only the callbacks they need.
     */
    open class EmptyAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
}

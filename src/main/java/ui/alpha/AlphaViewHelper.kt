/*
 * Sets a view's alpha for its pressed and disabled states. The view is held through a weak
 * reference, and each update method returns early once the view is gone. initAttributes fills the
 * switches and alpha values from styled attributes. updateAlpha reacts to the press state, and
 * updateEnabled reacts to the enabled state.
 */
package ui.alpha

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zalnevan.jbui.R
import java.lang.ref.WeakReference

/**
 * 拥有Alpha调整的View在按下、禁用时的公用方法
 */
class AlphaViewHelper(
    view: View,
    // 点击时的透明度
    var pressedAlpha: Float = 0.6F,
    // 禁用时的透明度
    var disabledAlpha: Float = 0.6F
) {
    // 使用弱引用持有View
    var viewRef: WeakReference<View> = WeakReference(view)
    // 正常的透明度
    var normalAlpha = 1F

    // 点击时是否改变透明度
    var pressedEnabled = false

    // 禁用时是否改变透明度
    var disabledEnabled = false

    /**
     * A null context keeps the constructor values. A failure while reading is ignored, leaving any
     * fields already set. Both switches default to off, and both alphas default to 0.6.
     */
    fun initAttributes(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) {
        if (context == null) {
            return
        }
        try {
            val typedArray = context.obtainStyledAttributes(
                attributeSet, R.styleable.JBUIAlphaBaseView, defStyleAttr, 0
            )
            pressedEnabled =
                typedArray.getBoolean(R.styleable.JBUIAlphaBaseView_jbui_alpha_pressed_enable, false)
            pressedAlpha =
                typedArray.getFloat(R.styleable.JBUIAlphaBaseView_jbui_alpha_pressed_value, 0.6f)
            disabledEnabled =
                typedArray.getBoolean(R.styleable.JBUIAlphaBaseView_jbui_alpha_disabled_enable, false)
            disabledAlpha =
                typedArray.getFloat(R.styleable.JBUIAlphaBaseView_jbui_alpha_disabled_value, 0.6f)
            typedArray.recycle()
        } catch (throwable: Throwable) {
        }
    }

    /**
     * [updateEnabled]使用的开关变化后，需要手动刷新状态
     */
    fun updateDisabledEnabled(enabled: Boolean) {
        disabledEnabled = enabled

        val view = viewRef.get() ?: return
        // Re-applies the alpha using the held view's own current enabled state.
        updateEnabled(view, view.isEnabled)
    }

    /**
     * [disabledEnabled]为true时，启用/禁用会更改Alpha值
     */
    fun updateEnabled(currentView: View, enabled: Boolean) {
        val viewRef = viewRef.get() ?: return
        val alpha = if (disabledEnabled) {
            // 开启时修改透明度
            if (enabled) normalAlpha else disabledAlpha
        } else {
            // 关闭时使用正常的透明度
            normalAlpha
        }
        // When called with a different view, the held view's enabled state is copied from the
        // argument if it differs. For the held view itself, only the alpha changes.
        if (!viewRef.equals(currentView) && viewRef.isEnabled != enabled) {
            viewRef.isEnabled = enabled
        }
        viewRef.alpha = alpha
    }

    /**
     * [pressedEnabled]为true时会修改按下的Alpha值
     */
    fun updateAlpha(currentView: View, isPressed: Boolean) {
        val view = viewRef.get() ?: return
        // A disabled view keeps its alpha unless disabledEnabled is on. An enabled view gets
        // pressedAlpha only when pressing is enabled and the view is both pressed and clickable.
        // With initAttributes defaults, pressedEnabled is false, so a press gives 1.
        if (!currentView.isEnabled) {
            // view不可用时
            if (disabledEnabled) {
                view.alpha = disabledAlpha
            }
        } else {
            // view可用时
            val alpha = if (pressedEnabled && isPressed && currentView.isClickable) {
                pressedAlpha
            } else {
                normalAlpha
            }
            view.alpha = alpha
        }
    }
}

package com.zalnevan.jbui.alpha

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ui.alpha.AlphaViewHelper

public open class JBUIAlphaTextView : AppCompatTextView {

    private val alphaHelper: AlphaViewHelper

    public constructor(context: Context) : this(context, null)

    public constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The helper is created after the superclass constructor and reads its settings from the same
     * attrs and defStyleAttr as the text view.
     */
    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        alphaHelper = AlphaViewHelper(this)
        alphaHelper.initAttributes(context, attrs, defStyleAttr)
    }

    /**
     * 设置该视图不可用时是否改变透明度
     */
    public fun setChangeAlphaWhenDisable(changeAlphaWhenDisable: Boolean) {
        alphaHelper.updateDisabledEnabled(changeAlphaWhenDisable)
    }

    /**
     * 设置该视图被点时是否改变透明度
     */
    public fun setChangeAlphaWhenPress(changeAlphaWhenPress: Boolean) {
        alphaHelper.pressedEnabled = changeAlphaWhenPress
    }

    @Suppress("SENSELESS_COMPARISON")
    override fun setEnabled(enabled: Boolean) {
        // The base class applies the enabled state first, then the helper adjusts alpha, so both
        // always see the same value. The helper does not exist yet while the superclass constructor runs.
        super.setEnabled(enabled)
        if (alphaHelper != null) {
            alphaHelper.updateEnabled(this, enabled)
        }
    }

    override fun setPressed(pressed: Boolean) {
        // The base pressed state is set before the helper updates alpha for the press.
        super.setPressed(pressed)
        alphaHelper.updateAlpha(this, pressed)
    }

}

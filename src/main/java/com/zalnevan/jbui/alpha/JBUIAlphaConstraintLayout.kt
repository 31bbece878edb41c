/*
 * Gives ConstraintLayout press and disabled opacity feedback by forwarding state changes to a
 * per-instance AlphaViewHelper. Every constructor ends in the three-argument one, which creates
 * the helper and passes it the attributes and defStyleAttr. The two public toggles only change
 * helper settings.
 */
package com.zalnevan.jbui.alpha

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import ui.alpha.AlphaViewHelper

public open class JBUIAlphaConstraintLayout : ConstraintLayout {

    private val alphaHelper: AlphaViewHelper

    public constructor(context: Context) : this(context, null)

    public constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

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

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The base class runs first, so isEnabled() already returns the new value when the helper
        // is called.
        alphaHelper.updateEnabled(this, enabled)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alphaHelper.updateAlpha(this, pressed)
    }

}

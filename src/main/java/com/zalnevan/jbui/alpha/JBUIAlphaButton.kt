/*
 * Extends AppCompatButton so its opacity can react to being pressed or disabled, handing that work
 * to one AlphaViewHelper per instance. The shorter constructors chain into the three-argument one
 * with defStyleAttr 0, which builds the helper and gives it the XML attributes. Both state
 * overrides let the base class store the new state before the helper sees it.
 */
package com.zalnevan.jbui.alpha

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import ui.alpha.AlphaViewHelper

public open class JBUIAlphaButton : AppCompatButton {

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
        // The superclass constructor may call this before the helper is assigned.
        @Suppress("SENSELESS_COMPARISON")
        if (alphaHelper != null) {
            alphaHelper.updateEnabled(this, enabled)
        }
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // Runs on every press change, including the ones the framework makes while the button is
        // touched.
        alphaHelper.updateAlpha(this, pressed)
    }

}

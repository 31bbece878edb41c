/*
 * Wraps AppCompatImageButton so that being pressed or disabled can change its opacity through an
 * AlphaViewHelper owned by each instance. The shorter constructors chain to the three-argument
 * one, which creates the helper and lets it read the attributes. The overrides forward each state
 * change after the base class applies it.
 */
package com.zalnevan.jbui.alpha

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import ui.alpha.AlphaViewHelper

public open class JBUIAlphaImageButton : AppCompatImageButton {

    private val alphaHelper: AlphaViewHelper

    public constructor(context: Context) : this(context, null)

    public constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        alphaHelper = AlphaViewHelper(this)
        // Runs only once the helper is assigned, so it reads the same attrs and defStyleAttr the
        // base class just used.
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
        alphaHelper.updateEnabled(this, enabled)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alphaHelper.updateAlpha(this, pressed)
    }

}

/*
 * Gives a plain View opacity feedback when pressed or disabled, through one AlphaViewHelper per
 * instance. Every constructor ends in the three-argument one, which creates the helper and hands
 * it the attributes and defStyleAttr. The overrides let the base class apply each state before the
 * helper is told of it.
 */
package com.zalnevan.jbui.alpha

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ui.alpha.AlphaViewHelper

public open class JBUIAlphaView : View {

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
        alphaHelper.updateEnabled(this, enabled)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // Called for every press change the framework makes on touch, after the base class stores
        // it.
        alphaHelper.updateAlpha(this, pressed)
    }

}

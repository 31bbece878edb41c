/*
 * Adds opacity feedback to FrameLayout: the three-argument constructor, reached by both shorter
 * ones with defStyleAttr 0, builds an AlphaViewHelper and hands it the XML attributes. Later
 * enabled and pressed changes go to the base class first and then to that helper.
 */
package com.zalnevan.jbui.alpha

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ui.alpha.AlphaViewHelper

public open class JBUIAlphaFrameLayout : FrameLayout {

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
        // The helper receives the pressed value the base class has just stored.
        alphaHelper.updateAlpha(this, pressed)
    }

}

/*
 * Provides an EditText that shows a clear icon at its right edge while it has focus and holds
 * text, and empties the text when that icon is tapped. A text watcher and the focus listener both
 * call setClearDrawableVisible, which swaps only the right drawable slot. onTouchEvent checks that
 * same slot to tell whether a tap could have hit the icon.
 */
package com.zalnevan.uc.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.zalnevan.uc.R
import util.ResourceUtils

/**
 * 带有清除按钮的 EditText。
 */
class JBUserClearEditText : AppCompatEditText, View.OnFocusChangeListener {
    constructor(context: Context) : this(context, null)

    /**
     * Although clearIcon is declared below, it is already set when this body runs, because
     * property initializers run before a secondary constructor's body.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (hasFocus()) {
                    setClearDrawableVisible(!s.isNullOrEmpty())
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }

        clearIcon?.apply {
            // Bounds are required because setCompoundDrawables draws each drawable with its
            // existing bounds; without them the icon would have zero size.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        // The view listens to its own focus changes, so setting another focus listener from
        // outside stops the icon from following focus.
        onFocusChangeListener = this
        addTextChangedListener(textWatcher)
        // 初始不显示任何四周图标
        setCompoundDrawables(null, null, null, null)
    }

    private val clearIcon: Drawable? = ResourceUtils.getDrawable(R.mipmap.jbuser_icon_clear)

    //==============================================================================================
    // 显示或隐藏右侧的清空按钮
    //==============================================================================================

    private fun setClearDrawableVisible(isVisible: Boolean) {
        // Index 2 is the right slot (left, top, right, bottom); these early returns skip resetting
        // drawables when the slot already matches the wanted state.
        if (isVisible && compoundDrawables[2] != null) {
            return
        } else if (!isVisible && compoundDrawables[2] == null) {
            return
        }
        setCompoundDrawables(
            compoundDrawables[0],
            compoundDrawables[1],
            if (isVisible) clearIcon else null,
            compoundDrawables[3]
        )
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        setClearDrawableVisible(hasFocus && !text.isNullOrEmpty())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            if (compoundDrawables[2] != null) {
                // The hit zone is the icon plus its drawable padding: with width 500, paddingRight
                // 20 and totalPaddingRight 80, a release between x 420 and 480 clears the text.
                // The event still goes on to the superclass.
                if (event.x > width - totalPaddingRight && event.x < width - paddingRight) {
                    setText("")
                }
            }
        }
        return super.onTouchEvent(event)
    }
}

/*
 * Detects the soft keyboard opening and closing by comparing the window's visible frame height
 * across global layout passes, keeping all state in view tags. Callbacks stored under the open and
 * close tags receive the height lost to the keyboard or the original view height.
 */
package app.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.zackratos.kblistener.kblistener.R
import app.reflect.AppHelpers

/**
 * These getters return -1 for an unset tag, which the listener treats as not yet recorded.
 */
fun View.getOriginHeight() = getTag(R.id.kbl_origin_height) as? Int ?: -1

fun View.getOriginVisibleHeight() = getTag(R.id.kbl_origin_visible_height) as? Int ?: -1

fun View.getVisibleHeight() = getTag(R.id.kbl_visible_height) as? Int ?: -1

fun View.observeKeyboard() {
    if (getTag(R.id.kbl_keyboard_listener) == true) return
    if (height > 0) {
        setTag(R.id.kbl_origin_height, height)
        setTag(R.id.kbl_origin_visible_height, height)
    }
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (getOriginHeight() < 0) {
                setTag(R.id.kbl_origin_height, height)
            }
            val outRect = Rect()
            getWindowVisibleDisplayFrame(outRect)
            val visibleHeight = outRect.height()

            if (getOriginVisibleHeight() < 0) {
                setTag(R.id.kbl_origin_visible_height, visibleHeight)
            }
            // For example, a baseline of 2000 px and a visible height of 1200 px gives 800, which
            // fires open once if it exceeds 100 dp.
            val exceedHeight = getOriginVisibleHeight() - visibleHeight
            // 可见高度比初始可见高度少100dp以上时视为键盘弹出
            if (getTag(R.id.kbl_keyboard_opened) != true && exceedHeight > AppHelpers.dpToPxInt(100)) {
                @Suppress("UNCHECKED_CAST")
                (getTag(R.id.kbl_open_keyboard) as ((Int) -> Unit)?)?.invoke(exceedHeight)
                setTag(R.id.kbl_keyboard_opened, true)
            }
            // 可见高度回升100dp以上时视为键盘收起
            if (getTag(R.id.kbl_keyboard_opened) == true && getVisibleHeight() > 0 && (visibleHeight - getVisibleHeight() > AppHelpers.dpToPxInt(100))
            ) {
                @Suppress("UNCHECKED_CAST")
                (getTag(R.id.kbl_close_keyboard) as ((Int) -> Unit)?)?.invoke(getOriginHeight())
                setTag(R.id.kbl_keyboard_opened, false)
            }

            // Saved last, so closing needs a rise above 100 dp between two consecutive passes.
            setTag(R.id.kbl_visible_height, visibleHeight)
        }
    })
    setTag(R.id.kbl_keyboard_listener, true)
}

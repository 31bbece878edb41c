/*
 * One touch listener serves four kinds of target, chosen by type: 0 for the province chooser, 1
 * for a JBUIAlphaEditText, 2 for a CloudVideoPlayer, and any other value for a
 * VideoPlayerController. The target is cast to the matching class, so a mismatched pair throws
 * ClassCastException. Types 0 and 1 always return false, so the view still handles the touch. The
 * video cases return the player's or controller's consumeTouch.
 */
package citychoose

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.log.AppLog
import app.weather.video.CloudVideoPlayer
import app.weather.video.VideoPlayerController
import com.galvovik.weather.module.citys.ChooseProvinceActivity
import com.zalnevan.jbui.alpha.JBUIAlphaEditText
import app.reflect.AppHelpers

class TouchListener(val target: Any, val type: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (type) {
            0 -> {
                val activity = target as ChooseProvinceActivity
                val action = event?.action
                // Hide the soft keyboard while the list is scrolled
                if (action == MotionEvent.ACTION_SCROLL || action == MotionEvent.ACTION_MOVE) {
                    try {
                        val manager =
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // Without a focused view there is no window token to hide the keyboard
                        // from, so nothing is done.
                        val currentFocus = activity.currentFocus
                        if (currentFocus != null) {
                            manager.hideSoftInputFromWindow(
                                currentFocus.windowToken,
                                InputMethodManager.HIDE_NOT_ALWAYS
                            )
                        }
                    } catch (e: Throwable) {
                        // Errors are only logged, and the touch still returns false.
                        AppLog.d("Utils.runSafety", e)
                    }
                }
                return false
            }
            1 -> {
                val editText = target as JBUIAlphaEditText
                // Disable the insertion and selection handles of the edit text
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    try {
                        // Reads framework-internal fields of TextView and android.widget.Editor by
                        // reflection; if they are absent the exception is passed on to AppHelpers.logError and
                        // the touch proceeds normally.
                        val editorField = TextView::class.java.getDeclaredField("mEditor")
                        editorField.isAccessible = true
                        // Every ACTION_DOWN repeats this reflection, switching both controllers
                        // off again on each press.
                        val editor = editorField.get(editText)
                        val editorClass = Class.forName("android.widget.Editor")
                        val insertionField =
                            editorClass.getDeclaredField("mInsertionControllerEnabled")
                        insertionField.isAccessible = true
                        insertionField.set(editor, false)
                        val selectionField =
                            editorClass.getDeclaredField("mSelectionControllerEnabled")
                        selectionField.isAccessible = true
                        selectionField.set(editor, false)
                    } catch (e: Throwable) {
                        AppHelpers.logError(e)
                    }
                }
                return false
            }
            2 -> {
                val player = target as CloudVideoPlayer
                // Only ACTION_DOWN notifies the player. Every event, including moves and lifts, is
                // answered with consumeTouch.
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    player.onTouchDown()
                }
                return player.consumeTouch
            }
        }
        // This branch is reached for any type other than 0, 1 or 2.
        val controller = target as VideoPlayerController
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            // ACTION_DOWN passes 5000L to onTouchDown. Other events only report consumeTouch.
            controller.onTouchDown(5000L)
        }
        return controller.consumeTouch
    }
}

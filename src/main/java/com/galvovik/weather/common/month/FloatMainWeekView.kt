/*
 * Single-week strip that draws the week containing a selected date and reports single taps on a
 * day as date changes. Touches go through a GestureDetector whose listener accepts only
 * single-tap-up. A tapped day is resolved from the x coordinate, given the time of day of the
 * current selection, and sent to onSelectedDayListener with type 2. CalendarMonthView sets itself
 * as that listener and calls setSelectedCalendar to keep the strip in step with its own selection.
 */
package com.galvovik.weather.common.month

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import util.ResourceUtils
import com.galvovik.weather.common.widget.TinyWeekView
import date.DateUtils
import java.util.Calendar
import app.core.dpToPx
import app.ui.DateSelectListener

class FloatMainWeekView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TinyWeekView(context, attrs, defStyleAttr), View.OnTouchListener {

    var onSelectedDayListener: DateSelectListener? = null
        set(value) {
            field = value
        }

    /**
     * The detector reports true only on onSingleTapUp, so scrolls, flings and long presses never
     * select a day.
     */
    private val gestureDetector: GestureDetector = GestureDetector(context, SimpleTapGestureListener())

    init {
        // Because onDown returns false, onTouch does not consume ACTION_DOWN; being clickable lets
        // the view's own touch handling claim the gesture so the later UP still arrives here.
        isClickable = true
        holidayIcon = ResourceUtils.getBitmap(2131493065)
        workIcon = ResourceUtils.getBitmap(2131493064)
        setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            if (v is TinyWeekView && gestureDetector.onTouchEvent(event)) {
                val clickedDay = v.dayAt(event.x)
                if (clickedDay != null) {
                    mSelectedDay?.let {
                        // Copying hour, minute and second from the current selection means a new
                        // pick differs from the old one only in its date.
                        clickedDay.set(Calendar.HOUR_OF_DAY, it.get(Calendar.HOUR_OF_DAY))
                        clickedDay.set(Calendar.MINUTE, it.get(Calendar.MINUTE))
                        clickedDay.set(Calendar.SECOND, it.get(Calendar.SECOND))
                    }
                    // 2: picked in the week view
                    onSelectedDayListener?.onDateChanged(clickedDay, 2)
                }
                // The tap is consumed even when no day lies under the finger.
                return true
            }
        }
        return false
    }

    fun setSelectedCalendar(calendar: Calendar?) {
        // A null calendar falls back to the current time, both for the week shown and for the
        // month below.
        val date = calendar?.timeInMillis ?: System.currentTimeMillis()
        val firstDayOfTheWeek: Calendar = DateUtils.weekStartOf(date, 2)
        val month = calendar?.get(Calendar.MONTH) ?: Calendar.getInstance().get(Calendar.MONTH)
        // Uses the same 64 dp row height as the month grid rows.
        val height = 64f.dpToPx.toInt()
        bindWeek(firstDayOfTheWeek, calendar, height, month)
        postInvalidate()
    }

    fun setDrawLine(drawLine: Boolean) {
        // the flag is ignored here
    }

    class SimpleTapGestureListener : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            return false
        }

        override fun onShowPress(e: MotionEvent) {
            // do nothing
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {
            // do nothing
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }
    }
}

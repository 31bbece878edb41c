/*
 * Supplies one TinyWeekView row per week of a displayed month and turns single taps on a row into
 * date selections. displayedMonth, firstWeekStart and weekStart decide how many rows exist and
 * which days each row shows; updateMonth rebuilds them when the month or week start changes.
 * selectedDay is written by dispatchDateSelected, which also notifies the listener, and read by
 * getView. getView draws it only while currentMonth matches the displayed month.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.galvovik.weather.R
import com.galvovik.weather.common.widget.TinyWeekView
import date.DateUtils
import util.ResourceUtils
import java.util.Calendar
import app.core.copyCalendar
import app.core.dp

/**
 * 周列表
 *
 */
internal class WeekAdapter(private val context: Context, startCalendar: Calendar, initSelect: Calendar?) : BaseAdapter(), View.OnTouchListener {

    private val gestureDetector: GestureDetector = GestureDetector(context, SimpleGestureListener())

    var listener: DateSelectListener? = null

    private val selectedBitmap: Bitmap?
    private val normalBitmap: Bitmap?

    // 周起始日; 一周第一天: 周日(1)或周一(2)
    private var weekStart: Int = 2

    // 日历选中月的第一天
    private var displayedMonth: Calendar = DateUtils.monthStart(startCalendar.timeInMillis)

    // 选中天; <p>注意</p>: 选中天并不一定是选中月中某一天
    private var selectedDay: Calendar? = null

    // 第一行第一天
    private var firstWeekStart: Calendar = DateUtils.weekStartOf(startCalendar.timeInMillis, weekStart)

    // 行高
    private var rowHeight: Int = dp(64f).toInt()

    // 当前月
    private var currentMonth: Int = displayedMonth[Calendar.MONTH]

    /**
     * These two bitmaps are loaded once and shared as holiday and work icons by every row view
     * that getView creates.
     */
    init {
        selectedBitmap = ResourceUtils.getBitmap(R.drawable.schedule_icon_holiday)
        normalBitmap = ResourceUtils.getBitmap(R.drawable.schedule_icon_work)
    }


    /**
     * With null, picks today when the displayed month contains now, otherwise the month's first
     * day; source 0 marks the change as coming from code rather than a tap.
     */
    fun setSelectedDate(calendar: Calendar?) {
        if (calendar != null) {
            dispatchDateSelected(calendar, 0)
        } else {
            val now = Calendar.getInstance()
            if (DateUtils.isSameMonth(displayedMonth, now)) {
                dispatchDateSelected(now, 0)
            } else {
                dispatchDateSelected(displayedMonth, 0)
            }
        }
    }


    /**
     * month1 becomes currentMonth; the listener fires and the selection is drawn only while it
     * equals displayedMonth's month. A select outside month is dropped.
     */
    fun updateMonth(month: Calendar, weekStart: Int, month1: Int, select: Calendar?) {
        currentMonth = month1
        var select: Calendar? = select
        // A selection outside month becomes null, which setSelectedDate then replaces with today
        // or the first day of the month.
        if (!(select == null || DateUtils.isSameMonth(month, select))) {
            select = null
        }

        // With the same month and week start, the rows stay valid and only the selection is sent
        // again; otherwise the row grid is rebuilt before the selection is sent.
        if (DateUtils.isSameMonth(month, displayedMonth) && this.weekStart == weekStart) {
            setSelectedDate(select)
        } else {
            this.weekStart = weekStart
            selectedDay = if (select != null) copyCalendar(select) else null
            displayedMonth = DateUtils.monthStart(month.timeInMillis)
            firstWeekStart = DateUtils.weekStartOf(displayedMonth.timeInMillis, this.weekStart)
            setSelectedDate(select)
        }

    }

    /**
     * A null calendar falls back to the first day of the displayed month, and the copy keeps later
     * edits to the caller's Calendar from moving the selection. The listener fires only when the
     * month numbers match; years are not compared.
     */
    fun dispatchDateSelected(calendar: Calendar?, source: Int = 0) {
        val selectedMonth = displayedMonth[Calendar.MONTH]
        selectedDay = copyCalendar(calendar ?: displayedMonth)
        if (selectedMonth == currentMonth) listener?.onDateChanged(selectedDay!!, source)
    }


    override fun getCount(): Int {
        return DateUtils.weekCount(displayedMonth.timeInMillis, weekStart)
    }

    /**
     * Rows carry no item object; getView derives each week from its position.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is; only a new row gets the icons, full-size layout
        // params and this adapter as its touch listener.
        var weekView: TinyWeekView? = convertView as TinyWeekView?
        if (weekView == null) {
            weekView = TinyWeekView(context).apply {
                holidayIcon = selectedBitmap
                workIcon = normalBitmap
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                isClickable = true
                setOnTouchListener(this@WeekAdapter)
            }
        }

        // Example: position 2 shows the week that starts 14 days after firstWeekStart.
        val weekStart = copyCalendar(firstWeekStart).apply {
            add(Calendar.DAY_OF_MONTH, position * 7)
        }
        val targetMonth = displayedMonth[Calendar.MONTH]


        // Pages other than currentMonth are drawn with no selection, so only the current page
        // highlights selectedDay.
        if (currentMonth != targetMonth) {
            weekView.bindWeek(weekStart, null, rowHeight, targetMonth)
        } else {
            weekView.bindWeek(weekStart, selectedDay, rowHeight, targetMonth)
        }

        weekView.requestLayout()
        return weekView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        var handled = false
        if (event != null && v is TinyWeekView) {
            // onTouchEvent returns true here only on a single tap; the tap's x is then mapped to a
            // day of the row.
            if (gestureDetector.onTouchEvent(event)) {
                val day = v.dayAt(event.x)
                if (day != null) {
                    // Source 1 marks a user tap, and notifyDataSetChanged redraws the rows so the
                    // highlight moves.
                    dispatchDateSelected(copyCalendar(day), 1)
                    notifyDataSetChanged()
                }
                // A tap is consumed even when no day lies under it; other events return false, so
                // the view's own handling goes on.
                handled = true
            }
        }

        return handled
    }

    /**
     * Simple Gesture Listener
     */
    private class SimpleGestureListener : GestureDetector.OnGestureListener {

        override fun onDown(e: MotionEvent): Boolean {
            return false
        }

        override fun onShowPress(e: MotionEvent) {
        }

        /**
         * This is the only callback that returns true, so a single tap is the only gesture onTouch
         * acts on.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }
    }
}

/*
 * A dialog for picking an hour and a minute on two wheels. The hour and minute lists are filled
 * with zero-padded labels when the object is built, and setHourRange can narrow the hour list.
 * setSelectTime and the wrap setters store values that onInitializeView later pushes into the
 * wheels, so call them before the view is initialized. Wheel changes keep mSelectHour and
 * mSelectMinute current. Confirm reports these values to the listener and dismisses, while cancel
 * only dismisses. inflateBinding builds the binding by looking up five required child views one
 * after another.
 */
package com.galvovik.weather.common.picker

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.binding2.TimeSelectBinding
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.dordenia.common.app.KiiBaseDialog
import data.NamedValue
import java.util.Locale

class TimeSelectPicker : KiiBaseDialog<TimeSelectBinding>() {
    // <editor-fold defaultstate="collapsed" desc="公开接口">
    interface TimeSelectListener {
        /**
         * Receives the hour and minute held at the moment the confirm button is clicked.
         */
        fun onTimeSelected(hour: Int, minute: Int)
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="私有成员">
    private val mHourDataList = ArrayList<NamedValue>()
    /**
     * Minute entries 00 to 59. As with the hour list, a wheel position is an index into this list,
     * because minValue is 0 and maxValue is size - 1.
     */
    private val mMinuteDataList = ArrayList<NamedValue>()

    /**
     * Taken from the binding in onInitializeView and null until then, so every ?. call made before
     * that does nothing.
     */
    private var mHourSelector: KiiSectionPicker<NamedValue>? = null
    private var mMinuteSelector: KiiSectionPicker<NamedValue>? = null
    /**
     * Read only in onInitializeView, so setHourWrap and setMinuteWrap must be called before the
     * view is initialized to take effect.
     */
    private var mHourWheelLoop = true
    private var mMinuteWheelLoop = true
    /**
     * Starts from setSelectTime, then follows the wheel callbacks; confirm reports this pair.
     */
    private var mSelectHour = 0
    private var mSelectMinute = 0

    /**
     * Nullable: with no listener set, confirm only dismisses.
     */
    private var mTimeSelectListener: TimeSelectListener? = null
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="构造方法">
    init {
        // Fills the full default ranges so the lists are ready before any setter or view setup
        // runs.
        refreshHourRange()
        refreshMinuteRange()
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="私有方法">

    /**
     * 重新初始化小时范围
     */
    private fun refreshHourRange() {
        mHourDataList.clear()
        // The range is inclusive, giving 24 entries; each label is the formatted hour, so 7
        // becomes "07".
        for (i in 0..23) {
            mHourDataList.add(NamedValue(i.formatTimeString(), i))
        }
    }

    /**
     * 重新初始化分钟范围
     */
    private fun refreshMinuteRange() {
        mMinuteDataList.clear()
        for (i in 0..59) {
            mMinuteDataList.add(NamedValue(i.formatTimeString(), i))
        }
    }

    /**
     * 重新设置滚轮结果
     */
    private fun setWheelValue() {
        // Assigns the formatted text of the stored selection, so hour 9 is given to the wheel as
        // "09".
        mHourSelector?.value = mSelectHour.formatTimeString()
        mMinuteSelector?.value = mSelectMinute.formatTimeString()
    }

    /**
     * %02d pads to two digits: 5 becomes "05", and 12 stays "12".
     */
    private fun Int.formatTimeString(): String = String.format(Locale.getDefault(), "%02d", this)
    // </editor-fold>

    override fun onInitializeView(savedInstanceState: Bundle?) {
        val binding = binding
        mHourSelector = binding.hourPicker
        mMinuteSelector = binding.minutePicker

        mHourSelector?.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener {
            override fun onValueChanged(picker: KiiSectionPicker<*>?, oldVal: NamedValue?, newVal: NamedValue?) {
                // Throws if the wheel reports a null new entry; otherwise it stores that entry's
                // priority.
                mSelectHour = newVal!!.priority
            }
        })
        mHourSelector?.setWrapSelectorWheel(mHourWheelLoop)


        mMinuteSelector?.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener {
            override fun onValueChanged(picker: KiiSectionPicker<*>?, oldVal: NamedValue?, newVal: NamedValue?) {
                mSelectMinute = newVal!!.priority
            }
        })
        mMinuteSelector?.setWrapSelectorWheel(mMinuteWheelLoop)

        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Reports the values tracked from the wheel callbacks, or the ones from
                // setSelectTime if no wheel moved, then closes the dialog.
                mTimeSelectListener?.onTimeSelected(mSelectHour, mSelectMinute)
                dismissAllowingStateLoss()
            }
        })

        // The range is set as list indices. Full hours give maxValue 23, and a list narrowed to
        // 8..18 gives 10, with index 0 standing for hour 8.
        mHourSelector?.maxValue = mHourDataList.size - 1
        mHourSelector?.minValue = 0
        mHourSelector?.displayedValues = mHourDataList
        mMinuteSelector?.maxValue = mMinuteDataList.size - 1
        mMinuteSelector?.minValue = 0
        mMinuteSelector?.displayedValues = mMinuteDataList

        // 初始化滚轮结果
        setWheelValue()
    }

    /**
     * Clamps the bounds to 0..23, then rebuilds the list: (-3, 30) becomes 0..23, while (20, 5)
     * returns and leaves the list unchanged. maxValue is computed from the list size only in
     * onInitializeView.
     */
    fun setHourRange(start: Int, end: Int) {
        var sta = start
        var ed = end
        if (sta < 0) {
            sta = 0
        }
        if (ed > 23) {
            ed = 23
        }
        if (sta > ed) {
            return
        }
        mHourDataList.clear()
        for (i in sta..ed) {
            mHourDataList.add(NamedValue(i.formatTimeString(), i))
        }
    }

    fun setHourWrap(hourWrap: Boolean) {
        mHourWheelLoop = hourWrap
    }

    fun setMinuteWrap(minuteWrap: Boolean) {
        mMinuteWheelLoop = minuteWrap
    }

    /**
     * Stored unchecked. onInitializeView shows it on the wheels, and confirm reports it even if no
     * wheel moves.
     */
    fun setSelectTime(hour: Int, minute: Int) {
        mSelectHour = hour
        mSelectMinute = minute
    }

    fun setTimeSelectListener(listener: TimeSelectListener?) {
        mTimeSelectListener = listener
    }

    /**
     * Inflates without attaching and attaches only when asked. missingId tracks the ID being
     * looked up, so the exception names the first child not found.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToContainer: Boolean): TimeSelectBinding {
        val view = inflater.inflate(R.layout.time_select, container, false)
        if (attachToContainer) {
            // The !! assumes a container is passed whenever attachToContainer is true.
            container!!.addView(view)
        }
        // 逐个查找必需的子View, 缺失时抛出异常
        var missingId = 2131231899
        val cancelView = ViewBindings.findChildViewById<View>(view, 2131231899) as TextView?
        if (cancelView != null) {
            missingId = 2131231900
            val confirmView = ViewBindings.findChildViewById<View>(view, 2131231900) as TextView?
            if (confirmView != null) {
                missingId = 2131231901
                val titleView = ViewBindings.findChildViewById<View>(view, 2131231901) as TextView?
                if (titleView != null) {
                    missingId = 2131231996
                    val hourPicker = ViewBindings.findChildViewById<View>(view, 2131231996) as KiiSectionPicker<*>?
                    if (hourPicker != null) {
                        missingId = 2131231997
                        val minutePicker = ViewBindings.findChildViewById<View>(view, 2131231997) as KiiSectionPicker<*>?
                        if (minutePicker != null) {
                            // The root must be a LinearLayout, or this cast throws.
                            return TimeSelectBinding(view as LinearLayout, cancelView, confirmView, titleView, hourPicker, minutePicker)
                        }
                    }
                }
            }
        }
        // Turns the missing ID into its resource name for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}

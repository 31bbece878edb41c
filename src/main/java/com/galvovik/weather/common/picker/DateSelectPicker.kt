/*
 * Shows a bottom dialog with three wheels (year, month, day) for picking a date in solar or lunar
 * mode, and reports the result to a listener as a solar date. The selection is kept in
 * mSelectYear/Month/Day plus mLeapMonth, using the numbering of the current mode. The
 * refresh*Range methods rebuild the three DateValueItem lists from that selection, and the wheels
 * display those lists. Wheel scrolls go to the on*ValueChanged handlers, which update the
 * selection, clamp it at the 1901 and 2099 edges, rebuild the dependent lists and re-set the
 * wheels only when a value was forced. setCurrentTime and setMode touch only the lists, so they
 * are meant to run before onInitializeView binds the lists and positions the wheels.
 */
package com.galvovik.weather.common.picker

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galvovik.weather.R
import com.galvovik.weather.common.date.DateTypeEnum
import com.galvovik.weather.common.widget.TabSelectorView
import com.dordenia.common.app.KiiBaseDialog
import data.NamedValue
import app.binding2.DateSelectBinding
import date.DateUtils
import java.util.Calendar
import java.util.Locale
import kotlin.math.floor
import app.reflect.AppHelpers
import app.lunar.LunarCalendar
import app.lunar.LunarDate
import util.ResourceUtils

class DateSelectPicker : KiiBaseDialog<DateSelectBinding>(), TabSelectorView.OnTabSelectListener  {
    /**
     * Selectors for the type argument of the two number formatters; any other value falls through
     * to a plain two-digit format.
     */
    private companion object {
        const val TYPE_FORMAT_YEAR = 0
        const val TYPE_FORMAT_MONTH = 1
        const val TYPE_FORMAT_DAY = 2
    }

    /**
     * Wheel entry: name is the displayed text and priority is the numeric value (year, solar month
     * 0-11, lunar month from 1, or day); leapMonth marks the extra lunar leap-month entry.
     */
    class DateValueItem : NamedValue{
        var leapMonth : Boolean = false

        constructor(name : String, priority : Int) : super(name, priority){}

        constructor(name : String, priority : Int, isLeapMonth : Boolean) : super(name, priority){
            this.leapMonth = isLeapMonth
        }

    }

    /**
     * Value handed to the listener; month uses Calendar.MONTH numbering (0-11), because both
     * confirm paths read it from a Calendar or from solar state.
     */
    class DateResult {
        var year: Int = 0
        var month: Int = 0
        var day: Int = 0
    }

    interface OnDateSelectedListener {
        fun onDateSelected(dateResult: DateResult)
    }

    private var mDatePickerEventListener : OnDateSelectedListener? = null

    /**
     * These views are null until onInitializeView runs, so every wheel call uses ?. and is skipped
     * while the dialog is only being configured.
     */
    private var mDateTabSelectView: TabSelectorView? = null
    private var mYearSelector: KiiSectionPicker<DateValueItem>? = null
    private var mMonthSelector: KiiSectionPicker<DateValueItem>? = null
    private var mDaySelector: KiiSectionPicker<DateValueItem>? = null

    private val mYearDataList = ArrayList<DateValueItem>()
    private val mMonthDataList = ArrayList<DateValueItem>()
    private val mDayDataList = ArrayList<DateValueItem>()

    /**
     * Selection state; in LUNAR mode the three mSelect fields hold lunar values, and mLeapMonth
     * says whether the month is the leap one.
     */
    private var mDatePickerMode = DateTypeEnum.SOLAR
    private var mLeapMonth = false
    private var mSelectYear: Int
    private var mSelectMonth: Int // 0 - 11
    private var mSelectDay: Int   // 1 - 31
    /**
     * Today's date, used only to label today's row in the solar day list.
     */
    private var mCurrentYear: Int
    private var mCurrentMonth: Int// 0 - 11
    private var mCurrentDay: Int// 1 - 31

    /**
     * Runs at construction, before any view exists, so only the data lists are filled here; the
     * wheels receive them later in onInitializeView.
     */
    init {
        val nowCal = Calendar.getInstance()
        mDatePickerMode = DateTypeEnum.SOLAR
        mLeapMonth = false
        mCurrentYear = nowCal.get(Calendar.YEAR)
        mCurrentMonth = nowCal.get(Calendar.MONTH)
        mCurrentDay = nowCal.get(Calendar.DAY_OF_MONTH)
        mSelectYear = mCurrentYear
        mSelectMonth = mCurrentMonth
        mSelectDay = mCurrentDay

        // 刷新年份范围数据
        refreshYearRange()

        setCurrentTime(mCurrentYear, mCurrentMonth, mCurrentDay)
    }

    /**
     * The tab position is synced even when the mode is unchanged, so a repeated tap still leaves
     * the tab correct.
     */
    private fun changeMode(mode: DateTypeEnum) {
        mDateTabSelectView?.setCurrentPosition(if (mode == DateTypeEnum.SOLAR) 0 else 1)

        if (mode == mDatePickerMode) {
            return
        }

        // The selection is turned into a solar Calendar using the old mode's numbering; the mode
        // must be switched before setCurrentTime, which converts back to lunar only when the new
        // mode is LUNAR.
        val cal = if (mDatePickerMode == DateTypeEnum.LUNAR) {
            LunarCalendar.lunarToCalendar(mSelectYear, mSelectMonth, mSelectDay, mLeapMonth)
        } else {
            // getInstance keeps the current time of day; only the date fields are overwritten.
            val tmpCal = Calendar.getInstance()
            tmpCal[Calendar.YEAR] = mSelectYear
            tmpCal[Calendar.MONTH] = mSelectMonth
            tmpCal[Calendar.DAY_OF_MONTH] = mSelectDay
            tmpCal
        }

        mDatePickerMode = mode
        setCurrentTime(cal)

        // 刷新月份范围数据
        refreshMonthWheelRange()
        // 刷新日期范围数据
        refreshDayWheelRange()

        // 设置滚轮表盘的滚动位置
        setWheelValue()
    }

    /**
     * Rows equal to today's date get a today label; other rows get the weekday name from
     * DateUtils, e.g. the 5th becomes "05日" followed by that weekday.
     */
    private fun formatDayString(calendar: Calendar): String {
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        return if (mCurrentYear == year && mCurrentMonth == month && mCurrentDay == day) {
            String.format(Locale.getDefault(), "%02d日 今天", day)
        } else {
            val chWeek = DateUtils.getWeekdayName(calendar, 0)
            String.format(Locale.getDefault(), "%02d日 %s", day, chWeek)
        }
    }

    /**
     * Solar labels: year 1901 gives "1901年", and month value 3 gives "03月". Callers pass the
     * 1-based month.
     */
    private fun formatNumberWithLocal(v: Int, type: Int): String {
        return when (type) {
            TYPE_FORMAT_YEAR -> String.format(Locale.getDefault(), "%04d年", v)
            TYPE_FORMAT_MONTH -> String.format(Locale.getDefault(), "%02d月", v)
            TYPE_FORMAT_DAY -> String.format(Locale.getDefault(), "%02d日", v)
            else -> String.format(Locale.getDefault(), "%02d", v)
        }
    }

    /**
     * Lunar labels; the leapMonth flag affects only the month text.
     */
    private fun formatNumberWithLunar(v: Int, type: Int, leapMonth: Boolean): String {
        when (type) {
            TYPE_FORMAT_YEAR -> {
                return String.format(Locale.getDefault(), "%04d年", v)
            }
            TYPE_FORMAT_MONTH -> {
                if (v >= 1) {
                    // Month v indexes MONTH_NAMES at (v - 1) % 12, so v = 1 uses entry 0; a leap
                    // entry gets the 闰 prefix. A value below 1 gives an empty label.
                    return (if (leapMonth) "闰" else "") + LunarDate.MONTH_NAMES[(v - 1) % 12] + '月'
                }
                return ""
            }
            TYPE_FORMAT_DAY -> {
                when (v) {
                    10 -> return "初十"
                    20 -> return "二十"
                    30 -> return "三十"
                }

                if (v >= 0) {
                    // Other days combine a tens prefix and a digit: v = 15 uses TENS_PREFIX[1] and
                    // DIGITS[5], and v = 3 uses TENS_PREFIX[0] and DIGITS[3]. The exact tens are
                    // handled above.
                    return LunarDate.TENS_PREFIX[floor(v / 10.0).toInt() % 5] + LunarDate.DIGITS[v % 10]
                }
                return ""
            }
        }

        return String.format(Locale.getDefault(), "%02d", v)
    }

    /**
     * Does nothing when no listener is set; the dismiss in the confirm click handler happens
     * either way.
     */
    private fun onConfirmButtonClicked() {
        mDatePickerEventListener?.let {
            var year = mSelectYear
            var month = mSelectMonth
            var day = mSelectDay
            if (mDatePickerMode == DateTypeEnum.LUNAR) {
                // 农历时转为阳历
                val solarCal = LunarCalendar.lunarToCalendar(year, month, day, mLeapMonth)
                year = solarCal[Calendar.YEAR]
                month = solarCal[Calendar.MONTH]
                day = solarCal[Calendar.DAY_OF_MONTH]
            }

            var result = DateResult()
            result.year = year
            result.month = month
            result.day = day

            it.onDateSelected(result)
        }
    }

    /**
     * priority of a day entry is the day number. A solar pick before 1901-02-19 (for example 1901
     * January 25 or February 10) snaps to February 19. In LUNAR mode, year 2099, a month equal to
     * Calendar.DECEMBER (11) with a day above 20 snaps to day 20.
     */
    private fun onDayValueChanged(newValue: DateValueItem) {
        var changed = false

        // 阳历不早于1901年2月19日，农历不晚于2099年11月20日
        mSelectDay = newValue.priority
        if (mDatePickerMode == DateTypeEnum.SOLAR && mSelectYear == 1901 && (mSelectMonth < Calendar.FEBRUARY
                        || mSelectMonth == Calendar.FEBRUARY && newValue.priority < 19)) {
            changed = true
            mSelectMonth = Calendar.FEBRUARY
            mSelectDay = 19
        } else if (mDatePickerMode == DateTypeEnum.LUNAR && mSelectYear == 2099 && (mSelectMonth > Calendar.DECEMBER
                        || mSelectMonth == Calendar.DECEMBER
                        && newValue.priority > 20)) {
            changed = true
            mSelectMonth = Calendar.DECEMBER
            mSelectDay = 20
        }

        // The wheels are re-set only when a value was forced, so ordinary scrolling does not write
        // back into the wheel being moved.
        if (changed) {
            // 重新设定一次滚轮表盘的数值
            setWheelValue()
        }
    }

    /**
     * Clamps the month at the same edges as the day handler, then rebuilds the month and day
     * lists, because the lunar leap entry and the month length depend on the new month.
     */
    private fun onMonthValueChanged(newValue: DateValueItem) {
        var changed = false
        // 阳历不早于1901年2月，农历不晚于2099年11月
        mSelectMonth = newValue.priority
        if (mDatePickerMode == DateTypeEnum.SOLAR && mSelectYear == 1901 && mSelectMonth < Calendar.FEBRUARY) {
            mSelectMonth = Calendar.FEBRUARY
            changed = true
        } else if (mDatePickerMode == DateTypeEnum.LUNAR && mSelectYear == 2099 && mSelectMonth > Calendar.DECEMBER) {
            mSelectMonth = Calendar.DECEMBER
            changed = true
        }

        if (mDatePickerMode == DateTypeEnum.LUNAR) {
            // Only a lunar month entry can carry the leap flag; solar entries are always created
            // with false.
            mLeapMonth = newValue.leapMonth
        }

        // 刷新月份范围数据
        refreshMonthWheelRange()
        // 刷新日期范围数据
        refreshDayWheelRange()

        // After the day list is replaced, mSelectDay is taken from whatever entry the day wheel
        // now reports.
        val currentValue = mDaySelector?.currentValue
        if (currentValue != null) {
            mSelectDay = currentValue.priority
        }

        if (changed) {
            // 重新设定一次滚轮表盘的数值
            setWheelValue()
        }
    }

    /**
     * A new year can move the edge dates and the lunar leap month, so both dependent lists are
     * rebuilt; in LUNAR mode the leap flag is dropped and the wheels are always re-set.
     */
    private fun onYearValueChanged(newValue: DateValueItem) {
        var changed = false

        // 阳历不早于1901年2月19日，农历不晚于2099年11月20日
        mSelectYear = newValue.priority
        if (mDatePickerMode == DateTypeEnum.SOLAR && newValue.priority == 1901 && (mSelectMonth < Calendar.FEBRUARY
                        || mSelectMonth == Calendar.FEBRUARY
                        && mSelectDay < 19)) {
            mSelectMonth = Calendar.FEBRUARY
            mSelectDay = 19
            changed = true
        } else if (mDatePickerMode == DateTypeEnum.LUNAR && newValue.priority == 2099 && (mSelectMonth > Calendar.DECEMBER
                        || mSelectMonth == Calendar.DECEMBER
                        && mSelectDay > 20)) {
            mSelectMonth = Calendar.DECEMBER
            mSelectDay = 20
            changed = true
        }

        if (mDatePickerMode == DateTypeEnum.LUNAR) {
            mLeapMonth = false
            changed = true
        }

        // 刷新月份范围数据
        refreshMonthWheelRange()
        // 刷新日期范围数据
        refreshDayWheelRange()
        // Clamps the day to the new month length, e.g. day 30 in a month whose list now has 29
        // entries becomes 29.
        if (mSelectDay > mDayDataList.size) {
            mSelectDay = mDayDataList.size
            changed = true
        }
        if (changed) {// 重新设定一次滚轮表盘的数值
            setWheelValue()
        }
    }

    /**
     * Tab 0 is solar and tab 1 is lunar, which matches onTabSelected; a missing string becomes an
     * empty tab title.
     */
    private fun provideTabArray(): List<String> {
        val tabArray = arrayListOf<String>()
        tabArray.add(ResourceUtils.getString(R.string.app_date_picker_solar_text) ?: "")
        tabArray.add(ResourceUtils.getString(R.string.app_date_picker_lunar_text) ?: "")
        return tabArray
    }

    /**
     * Builds one entry per day of the selected month; priority is the day number from 1.
     */
    private fun refreshDayRange() {
        mDayDataList.clear()
        if (mDatePickerMode == DateTypeEnum.LUNAR) {
            // A lunar month length comes from LunarCalendar, and the leap month has its own length
            // lookup.
            val days = if (!mLeapMonth) LunarCalendar.getMonthDays(mSelectYear, mSelectMonth)
                       else LunarCalendar.getLeapMonthDays(mSelectYear)

            for (i in 1..days) {
                mDayDataList.add(DateValueItem(formatNumberWithLunar(i, TYPE_FORMAT_DAY, mLeapMonth) , i))
            }
        } else {
            // 获取该月份的天数
            val maxDay = if (mSelectMonth == Calendar.FEBRUARY) {
                // Gregorian leap rule: 2024 gives 29 (divisible by 4, not by 100), 2000 gives 29
                // (divisible by 400), and 2100 gives 28.
                if (mSelectYear % 4 == 0 && mSelectYear % 100 != 0
                    || mSelectYear % 400 == 0) 29 else 28
            } else {
                // Negative months are treated as 0, and the modulo keeps the index inside
                // DAYS_IN_MONTH.
                val month = if (0 >= mSelectMonth) 0 else mSelectMonth
                LunarCalendar.DAYS_IN_MONTH[month % LunarCalendar.DAYS_IN_MONTH.size]
            }
            val tempCal = Calendar.getInstance()
            // Starts at day 1 of the selected month and advances one day per row, so each solar
            // label gets its own weekday.
            tempCal[mSelectYear, mSelectMonth] = 1
            for (i in 1..maxDay) {
                mDayDataList.add(DateValueItem(formatDayString(tempCal), i))
                tempCal.add(Calendar.DAY_OF_MONTH, +1)
            }
        }
    }

    /**
     * The wheel indexes run from 0 to size - 1, so index i shows mDayDataList[i]; an empty list
     * gives a max of -1.
     */
    private fun refreshDayWheelRange() {
        refreshDayRange()
        mDaySelector?.maxValue = mDayDataList.size - 1
        mDaySelector?.minValue = 0
        mDaySelector?.displayedValues = mDayDataList
        mDaySelector?.postInvalidate()
    }

    private fun refreshMonthRange() {
        mMonthDataList.clear()
        if (mDatePickerMode == DateTypeEnum.LUNAR) {
            // Each month is added in order, and the leap entry follows the regular month it
            // repeats, with the same priority and leapMonth set. If getLeapMonth returns 4, the
            // list is 1, 2, 3, 4, leap 4, 5 … 12, which is 13 entries; a result outside 1..12 adds
            // no extra entry.
            val leapMonth = LunarCalendar.getLeapMonth(mSelectYear)
            for (i in 1..12) {
                mMonthDataList.add(DateValueItem(formatNumberWithLunar(i, TYPE_FORMAT_MONTH, false), i))
                if (i == leapMonth) mMonthDataList.add(DateValueItem(formatNumberWithLunar(i, TYPE_FORMAT_MONTH, true), i, true))
            }
        } else {
            for (i in 1..12) {
                // Solar labels are 1-based, but priority stores i - 1 so that it matches
                // Calendar.MONTH.
                mMonthDataList.add(DateValueItem(formatNumberWithLocal(i, TYPE_FORMAT_MONTH), i - 1))
            }
        }
    }

    private fun refreshMonthWheelRange() {
        refreshMonthRange()
        mMonthSelector?.maxValue = mMonthDataList.size - 1
        mMonthSelector?.minValue = 0
        mMonthSelector?.displayedValues = mMonthDataList
        mMonthSelector?.postInvalidate()
    }

    /**
     * A fixed 1901..2099 range of 199 entries; the edge checks in the value handlers keep the
     * selection within it.
     */
    private fun refreshYearRange() {
        mYearDataList.clear()
        for (i in 1901..2099) {
            mYearDataList.add(DateValueItem(formatNumberWithLocal(i, TYPE_FORMAT_YEAR), i))
        }
    }

    /**
     * Each wheel is positioned by a label string, which must be built exactly as the list labels
     * are. The solar month is shifted back to 1-based for the label.
     */
    private fun setWheelValue() {
        if (mDatePickerMode == DateTypeEnum.LUNAR) {
            mYearSelector?.value = formatNumberWithLunar(mSelectYear, TYPE_FORMAT_YEAR, mLeapMonth)
            mMonthSelector?.value = formatNumberWithLunar(mSelectMonth, TYPE_FORMAT_MONTH, mLeapMonth)
            mDaySelector?.value = formatNumberWithLunar(mSelectDay, TYPE_FORMAT_DAY, mLeapMonth)
        } else {
            mYearSelector?.value = formatNumberWithLocal(mSelectYear, TYPE_FORMAT_YEAR)
            mMonthSelector?.value = formatNumberWithLocal(mSelectMonth + 1, TYPE_FORMAT_MONTH)
            mDaySelector?.value = formatNumberWithLocal(mSelectDay, TYPE_FORMAT_DAY)
        }
    }

    /**
     * Wires the wheels to the handlers, the tab to this dialog and the buttons, then loads the
     * lists already filled by the constructor or setters and positions the wheels.
     */
    override fun onInitializeView(savedInstanceState: Bundle?) {
        mYearSelector = binding.dateSelectYear
        mMonthSelector = binding.dateSelectMonth
        mDaySelector = binding.dateSelectDay
        mYearSelector?.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener {
            override fun onValueChanged(picker: KiiSectionPicker<*>?, oldVal: NamedValue?, newVal: NamedValue?) {
                // The casts rely on every displayed list holding only DateValueItem entries.
                onYearValueChanged(newVal as DateValueItem)
            }
        })
        mMonthSelector?.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener {
            override fun onValueChanged(picker: KiiSectionPicker<*>?, oldVal: NamedValue?, newVal: NamedValue?) {
                onMonthValueChanged(newVal as DateValueItem)
            }
        })
        mDaySelector?.setOnValueChangedListener(object : KiiSectionPicker.OnValueChangedListener {
            override fun onValueChanged(picker: KiiSectionPicker<*>?, oldVal: NamedValue?, newVal: NamedValue?) {
                onDayValueChanged(newVal as DateValueItem)
            }
        })

        mDateTabSelectView = binding.dateSelectTab
        mDateTabSelectView?.setTabArray(provideTabArray())
        mDateTabSelectView?.setCurrentPosition(0)
        mDateTabSelectView?.setOnTabSelectListener(this)

        // The listener is called before the dialog is dismissed; cancel dismisses without calling
        // it.
        binding.dateSelectConfirm.setOnClickListener {
            onConfirmButtonClicked()
            dismissAllowingStateLoss()
        }

        binding.dateSelectCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        mYearSelector?.maxValue = mYearDataList.size - 1
        mYearSelector?.minValue = 0
        mYearSelector?.displayedValues = mYearDataList
        mMonthSelector?.maxValue = mMonthDataList.size - 1
        mMonthSelector?.minValue = 0
        mMonthSelector?.displayedValues = mMonthDataList
        mDaySelector?.maxValue = mDayDataList.size - 1
        mDaySelector?.minValue = 0
        mDaySelector?.displayedValues = mDayDataList

        setWheelValue()
    }

    override fun onTabSelected(index: Int) {
        if (index == 0) {
            changeMode(DateTypeEnum.SOLAR)
        } else {
            changeMode(DateTypeEnum.LUNAR)
        }
    }

    /**
     * Takes a solar date with a 0-11 month and converts it when the picker is in LUNAR mode; only
     * the lists are rebuilt, and the wheels are not moved.
     */
    fun setCurrentTime(year: Int, month: Int, day: Int) {
        mSelectYear = year
        mSelectMonth = month
        mSelectDay = day

        if (mDatePickerMode == DateTypeEnum.LUNAR) {
            val lunarDay = LunarCalendar.solarToLunar(year, month, day)
            mSelectYear = lunarDay.year
            mSelectMonth = lunarDay.month
            mSelectDay = lunarDay.day
            mLeapMonth = lunarDay.isLeap
        }

        refreshMonthRange()
        refreshDayRange()
    }

    fun setDatePickerEventListener(listener: OnDateSelectedListener?) {
        mDatePickerEventListener = listener
    }

    /**
     * When the new mode is LUNAR, the stored solar selection is converted. Like setCurrentTime, it
     * updates only the lists and is a no-op for the current mode.
     */
    fun setMode(mode: DateTypeEnum) {
        if (mode == mDatePickerMode) {
            return
        }

        mDatePickerMode = mode
        if (mode == DateTypeEnum.LUNAR) {
            val lunarDate = LunarCalendar.solarToLunar(mSelectYear, mSelectMonth, mSelectDay)
            mSelectYear = lunarDate.year
            mSelectMonth = lunarDate.month
            mSelectDay = lunarDate.day
            mLeapMonth = lunarDate.isLeap
        }

        refreshMonthRange()
        refreshDayRange()
    }

    /**
     * Null is ignored. Otherwise this does the same as the three-int overload, reading the fields
     * from the Calendar; changeMode relies on it after switching the mode.
     */
    fun setCurrentTime(calendar: Calendar?) {
        if (calendar == null) {
            return
        }

        mSelectYear = calendar[Calendar.YEAR]
        mSelectMonth = calendar[Calendar.MONTH]
        mSelectDay = calendar[Calendar.DAY_OF_MONTH]
        if (mDatePickerMode == DateTypeEnum.LUNAR) {
            val lunarDay = LunarCalendar.solarToLunar(mSelectYear, mSelectMonth, mSelectDay)
            mSelectYear = lunarDay.year
            mSelectMonth = lunarDay.month
            mSelectDay = lunarDay.day
            mLeapMonth = lunarDay.isLeap
        }

        refreshMonthRange()
        refreshDayRange()
    }

    /**
     * The dialog window sits at the bottom, spans the screen width returned by AppHelpers, and
     * uses the bottom-in animation style.
     */
    override fun getWindowAnimation(): Int {
        return R.style.App_Dialog_BottomInAnimation
    }

    override fun getWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogWidth(): Int {
        return AppHelpers.getScreenWidth()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): DateSelectBinding {
        return DateSelectBinding.inflate(inflater, container, attachToParent)
    }


}

package com.galvovik.weather.module.huang

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import advertise.callback.ViewClickListener
import app.belnetor.BelnetorDateListener
import app.binding2.BelnetorBinding
import app.calendar2.CalendarInfoProvider
import app.lunar.LunarCalendar
import app.reflect.AppHelpers
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.Utils
import com.galvovik.weather.common.picker.DateSelectPicker
import date.DateUtils
import java.util.Calendar

/**
 * 黄历: the almanac of one day, stepped day by day or picked with the date picker.
 */
class BelnetorActivity : KiiBaseActivity<BelnetorBinding>() {

    companion object {
        const val DEFAULT_FLAG = 0
        private const val EXTRA_TIME = "belnetor_time_millis"

        fun start(context: Context, timeMillis: Long) {
            val intent = Intent(context, BelnetorActivity::class.java)
            intent.putExtra(EXTRA_TIME, timeMillis)
            Utils.startActivity(context, intent)
        }
    }

    var selectedCalendar: Calendar = Calendar.getInstance()
    val minDate: Calendar = DateUtils.MIN_CALENDAR
    val maxDate: Calendar = DateUtils.MAX_CALENDAR
    var datePickerDialog: DateSelectPicker? = null

    override fun createBinding(inflater: LayoutInflater): BelnetorBinding {
        return BelnetorBinding.inflate(inflater)
    }

    override fun initViews() {
        selectedCalendar = DateUtils.toCalendar(intent.getLongExtra(EXTRA_TIME, System.currentTimeMillis()))
        binding.backView.setOnClickListener { finish() }
        binding.previousView.setOnClickListener(ViewClickListener(this, 7))
        binding.nextView.setOnClickListener {
            selectedCalendar.add(Calendar.DATE, 1)
            if (selectedCalendar.after(maxDate)) selectedCalendar = minDate.clone() as Calendar
            updateAllViews()
        }
        binding.titleView.setOnClickListener {
            val picker = DateSelectPicker()
            picker.setCurrentTime(selectedCalendar)
            picker.setDatePickerEventListener(BelnetorDateListener(this))
            datePickerDialog = picker
            picker.show(supportFragmentManager, "belnetor_date_picker")
        }
        updateAllViews()
    }

    fun updateAllViews() {
        val day = selectedCalendar
        val lunar = LunarCalendar.fromCalendar(day)
        binding.titleView.text = DateUtils.format(day.timeInMillis, "yyyy-MM-dd")
        binding.cardView.binding.tvDate.text = day[Calendar.DAY_OF_MONTH].toString()
        binding.cardView.binding.lunarDateView.text = lunar.fullName
        binding.cardView.binding.weekInfoView.text = DateUtils.getWeekdayName(day, 0)
        val yiJi = AppHelpers.almanac.findYiJi(LunarCalendar.getMonthIndex(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH]),
            LunarCalendar.getDayNumber(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH]))
        binding.cardView.binding.yiView.text = yiJi?.suitableText ?: "无"
        binding.cardView.binding.jiView.text = yiJi?.avoidText ?: "无"
        val label = CalendarInfoProvider.buildDayInfo(day)?.text
        binding.cardView.binding.festivalView.text = label ?: ""
    }
}

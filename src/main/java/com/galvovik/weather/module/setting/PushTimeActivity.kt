/*
 * Screen for the morning and evening push reminders, each with an on/off switch and a time row.
 * Picking a time opens a TimeSelectPicker whose hours are limited to 0–11 for the morning and
 * 12–23 for the evening. The picker preselects the stored time, or 7:30 or 17:30 when none is
 * stored. The pickers and switches hand their results to listener classes that receive this
 * activity. On load, initViews renders both sections from stored flags and times through
 * updateAmSection and updatePmSection, which stay public for use from outside.
 */
package com.galvovik.weather.module.setting

import android.view.LayoutInflater
import android.view.View

import ui.click.DebouncedClickListener
import com.galvovik.weather.common.picker.TimeSelectPicker
import com.dordenia.common.app.KiiBaseActivity
import databinding.PushTimeSettingBinding
import app.settings.click.AmReminderTimeListener
import app.settings.click.PmReminderTimeListener
import navigation.ActivityNavigator
import prefs.AppPrefs
import toggle.SwitchCheckedListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PushTimeActivity : KiiBaseActivity<PushTimeSettingBinding>() {
    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun createBinding(inflater: LayoutInflater): PushTimeSettingBinding {
        return PushTimeSettingBinding.inflate(inflater)
    }

    override fun initViews() {
        (binding as PushTimeSettingBinding).amEntry.setOnClickListener(SafeClickListener())
        (binding as PushTimeSettingBinding).amSwitch.setOnCheckedChangeListener(SwitchCheckedListener(this, 0))
        (binding as PushTimeSettingBinding).pmSwitch.setOnCheckedChangeListener(SwitchCheckedListener(this, 1))
        (binding as PushTimeSettingBinding).amPickerRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val picker = TimeSelectPicker()
                picker.setTimeSelectListener(AmReminderTimeListener(this@PushTimeActivity))
                // The hour range 0–11 keeps the morning choice before noon, and with wrapping off,
                // scrolling stops at the ends instead of cycling.
                picker.setHourRange(0, 11)
                picker.setHourWrap(false)
                // -1 marks that no time is stored. A stored value is epoch millis read in the
                // default time zone, and only its hour and minute are used; for example, millis
                // that fall at 08:15 local time preselect 8 and 15.
                val oldTime: Long = AppPrefs.getLong("sp_reminder_time_am_key", -1L)
                if (oldTime != -1L) {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = oldTime
                    picker.setSelectTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                } else {
                    // This default must match the "07:30" label set in initViews, so the picker
                    // and the text agree.
                    picker.setSelectTime(7, 30)
                }
                picker.show(supportFragmentManager, "select_remind_am_time")
            }
        })
        (binding as PushTimeSettingBinding).pmPickerRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val picker = TimeSelectPicker()
                picker.setTimeSelectListener(PmReminderTimeListener(this@PushTimeActivity))
                // The hour range 12–23 keeps the evening choice from noon on; the lookup and
                // fallback below mirror the morning picker.
                picker.setHourRange(12, 23)
                picker.setHourWrap(false)
                val oldTime: Long = AppPrefs.getLong("sp_reminder_time_pm_key", -1L)
                if (oldTime != -1L) {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = oldTime
                    picker.setSelectTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                } else {
                    // This default must match the "17:30" label set in initViews.
                    picker.setSelectTime(17, 30)
                }
                picker.show(supportFragmentManager, "select_remind_pm_time")
            }
        })
        // Both reminders count as enabled until a false value is stored.
        val amEnabled: Boolean = AppPrefs.getBoolean("sp_push_time_enable_am_key", true)
        val pmEnabled: Boolean = AppPrefs.getBoolean("sp_push_time_enable_pm_key", true)
        val oldAmTime: Long = AppPrefs.getLong("sp_reminder_time_am_key", -1L)
        var amTime = "07:30"
        if (oldAmTime != -1L) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = oldAmTime
            // HH:mm gives a 24-hour label, so stored millis at 5:05 pm local time show as "17:05".
            amTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.time)
        }
        val oldPmTime: Long = AppPrefs.getLong("sp_reminder_time_pm_key", -1L)
        var pmTime = "17:30"
        if (oldPmTime != -1L) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = oldPmTime
            pmTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.time)
        }
        // updateSwitch is true here because this is the first render, so the switch is set without
        // raising a change event.
        updateAmSection(amEnabled, amTime, true) // 设置早报是否打开
        updatePmSection(pmEnabled, pmTime, true) // 设置晚报是否打开
    }

    override fun getStatusBarTargetView(): View? {
        return (binding as PushTimeSettingBinding).pushTimeSettingStatusView
    }

    class SafeClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            ActivityNavigator.finishActivity(PushTimeActivity::class.java)
        }
    }

    /**
     * A null or empty time keeps the current label. Passing updateSwitch as false leaves the
     * switch untouched, for callers whose change came from the switch itself.
     */
    fun updateAmSection(enable: Boolean, time: String?, updateSwitch: Boolean) {
        if (!time.isNullOrEmpty()) {
            (binding as PushTimeSettingBinding).amTime.text = time
        }
        if (updateSwitch) {
            (binding as PushTimeSettingBinding).amSwitch.setCheckedImmediatelyNoEvent(enable)
        }
        (binding as PushTimeSettingBinding).amPickerRow.visibility = if (enable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        (binding as PushTimeSettingBinding).amDisabledHint.visibility = if (enable) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Same rules as updateAmSection, applied to the evening views.
     */
    fun updatePmSection(enable: Boolean, time: String?, updateSwitch: Boolean) {
        if (!time.isNullOrEmpty()) {
            (binding as PushTimeSettingBinding).pmTime.text = time
        }
        if (updateSwitch) {
            (binding as PushTimeSettingBinding).pmSwitch.setCheckedImmediatelyNoEvent(enable)
        }
        (binding as PushTimeSettingBinding).pmPickerRow.visibility = if (enable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        (binding as PushTimeSettingBinding).pmDisabledHint.visibility = if (enable) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}

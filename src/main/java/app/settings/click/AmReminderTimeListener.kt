/*
 * Saves the morning push reminder time picked in a time picker and refreshes its label on
 * PushTimeActivity. The time is stored as epoch millis and reported, together with the location
 * city, through PushReminderHelper. The label is then formatted from the stored value.
 */
package app.settings.click

import app.log.AppLog
import prefs.AppPrefs
import push.PushReminderHelper
import com.galvovik.weather.common.picker.TimeSelectPicker
import com.galvovik.weather.module.setting.PushTimeActivity
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import databinding.PushTimeSettingBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 上午推送时间设置
 */
class AmReminderTimeListener(val activity: PushTimeActivity) : TimeSelectPicker.TimeSelectListener {

    override fun onTimeSelected(hourOfDay: Int, minute: Int) {
        // Only the hour and minute are replaced. The date, seconds and milliseconds come from the
        // current moment.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)

        val millis = calendar.timeInMillis
        AppPrefs.putLong("sp_reminder_time_am_key", millis)

        // A database failure is logged and null is sent instead, so the upload and the label
        // update still run.
        val city: DBMenuCity? = try {
            AppDatabase.instance.getCityDao().getLocationCity()
        } catch (throwable: Throwable) {
            AppLog.errorThrowable("Utils.runSafety", throwable)
            null
        }

        PushReminderHelper.uploadRegId(city)

        // 界面显示
        updateTimeText()
    }

    private fun updateTimeText() {
        (activity.binding as PushTimeSettingBinding).amTime.text = getTimeText()
    }

    private fun getTimeText(): String {
        val millis = AppPrefs.getLong("sp_reminder_time_am_key", -1L)

        // The value -1 marks an unset key, which shows as "07:30". Otherwise hour 8 and minute 5
        // show as "08:05".
        val time = if (millis == -1L) {
            "07:30"
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = millis
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.time)
        }

        return time
    }
}

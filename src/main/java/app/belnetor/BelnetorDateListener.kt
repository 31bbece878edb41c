/*
 * Applies a picked date to the activity's selected calendar, then redraws all views and drops the
 * dialog reference.
 */
package app.belnetor

import date.DateUtils
import com.galvovik.weather.common.picker.DateSelectPicker
import com.galvovik.weather.module.huang.BelnetorActivity
import java.util.Calendar

class BelnetorDateListener : DateSelectPicker.OnDateSelectedListener {

    val activity: BelnetorActivity

    constructor(activity: BelnetorActivity) {
        this.activity = activity
    }

    override fun onDateSelected(dateResult: DateSelectPicker.DateResult) {
        val calendar: Calendar = DateUtils.toCalendar(System.currentTimeMillis())
        // Calls Calendar.set(year, month, day) with the picker's values, so the time of day stays
        // at the current moment.
        calendar[dateResult.year, dateResult.month] = dateResult.day
        activity.selectedCalendar = calendar
        activity.updateAllViews()
        activity.datePickerDialog = null
    }

}

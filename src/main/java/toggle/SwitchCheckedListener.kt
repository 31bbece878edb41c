package toggle

import android.widget.CompoundButton
import app.log.AppLog
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.module.setting.PushTimeActivity
import prefs.AppPrefs
import push.PushReminderHelper

/** Morning (type 0) or evening (type 1) push switch: stores it, updates the section and registers again. */
class SwitchCheckedListener(private val activity: PushTimeActivity, private val type: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (type == 0) {
            AppPrefs.putBoolean("sp_push_time_enable_am_key", isChecked)
            activity.updateAmSection(isChecked, null, false)
        } else {
            AppPrefs.putBoolean("sp_push_time_enable_pm_key", isChecked)
            activity.updatePmSection(isChecked, null, false)
        }
        val city = try {
            AppDatabase.instance.getCityDao().getLocationCity()
        } catch (throwable: Throwable) {
            AppLog.errorThrowable("Utils.runSafety", throwable)
            null
        }
        PushReminderHelper.uploadRegId(city)
    }
}

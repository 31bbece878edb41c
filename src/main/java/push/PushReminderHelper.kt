/*
 * Sends the stored push registration id to the server together with a city's location and the
 * morning and evening reminder settings. uploadRegId returns quietly when there is no city, no
 * city id or no stored registration id. Otherwise it builds the form map from the city and
 * preferences, posts it on the io scheduler and logs the outcome on the main thread.
 */
package push

import com.galvovik.weather.module.push.RegPushResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.database.core.model.DBMenuCity
import app.retrofit.HttpObserver
import app.retrofit.ServiceFactory
import app.log.AppLog
import prefs.AppPrefs
import io.reactivex.schedulers.Schedulers
import app.scheduler.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object PushReminderHelper {
    
    @JvmStatic
    fun uploadRegId(menuCity: DBMenuCity?) {
        if (menuCity == null || menuCity.cityId.isEmpty()) return
        val regId = AppPrefs.instance.storage.getString("sp_mob_push_reg_id", null)
        if (regId.isNullOrEmpty()) return
        
        // The response arrives typed as Any? and is cast back to RegPushResult, so any other type
        // would throw ClassCastException.
        val callback = object : HttpObserver<Any?>() {
            override fun onSuccess(any: Any?) {
                val result = any as RegPushResult
                AppLog.errorTag("PushManager", "上传regId成功--->${result.getRegisterId()}")
            }
            
            override fun showError(exception: BaseHttpException, errorType: HttpExceptionType) {
                AppLog.errorTag("PushManager", "上传regId失败 code->${exception.code}")
            }
        }
        
        // Double-checked creation: the lock is taken only while no instance is cached, and the
        // second check stops two threads from each creating one.
        val api = PushApi.ServiceHolder.instance ?: synchronized(PushApi.ServiceHolder) {
            PushApi.ServiceHolder.instance ?: ServiceFactory.create(PushApi::class.java).also {
                PushApi.ServiceHolder.instance = it
            }
        }
        val params = mutableMapOf<String, String>()
        params["reg_id"] = regId
        // Longitude comes first, e.g. lon 116.4 and lat 39.9 send "116.4,39.9".
        params["location"] = "${menuCity.lon},${menuCity.lat}"
        params["ad_code"] = menuCity.cityId
        params["enable"] = "1"
        params["enable_am"] = if (isAmPushEnabled()) "1" else "0"
        params["enable_pm"] = if (isPmPushEnabled()) "1" else "0"
        
        // 获取时间设置
        val amTimeSeconds = AppPrefs.getLong("sp_reminder_time_am_key", -1L)
        // A value of -1 means no time was chosen and gives the default "07:30"; otherwise the
        // stored value is used as epoch milliseconds and only its local hour and minute are sent,
        // e.g. a value falling at 08:05 local time sends "08:05".
        val pushTimeAm = if (amTimeSeconds == -1L) {
            "07:30"
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = amTimeSeconds
            val format = SimpleDateFormat("HH:mm", Locale.getDefault())
            format.format(calendar.time)
        }
        params["push_time_am"] = pushTimeAm
        
        val pushTimePmSeconds = AppPrefs.getLong("sp_reminder_time_pm_key", -1L)
        val pushTimePm = if (pushTimePmSeconds == -1L) {
            "17:30"
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = pushTimePmSeconds
            val format = SimpleDateFormat("HH:mm", Locale.getDefault())
            format.format(calendar.time)
        }
        params["push_time_pm"] = pushTimePm
        
        api.postWeatherSetting(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }
    
    // 读取"早间天气提醒"开关的设置
    @JvmStatic
    fun isAmPushEnabled(): Boolean {
        // Both reminder switches default to on when never set.
        return AppPrefs.getBoolean("sp_push_time_enable_am_key", true)
    }
    
    // 读取"晚间天气提醒"开关的设置
    @JvmStatic
    fun isPmPushEnabled(): Boolean {
        return AppPrefs.getBoolean("sp_push_time_enable_pm_key", true)
    }
}

package push

import com.galvovik.weather.module.push.RegPushResult
import reactive.Call
import request.FieldMap
import request.FormUrlEncoded
import request.PostRequest

interface PushApi {

    @FormUrlEncoded
    @PostRequest("/api/notification/weather/setting")
    fun postWeatherSetting(@FieldMap params: Map<String, String>): Call<RegPushResult>

    /****************** holder ******************/

    object ServiceHolder {
        // Volatile so the double-checked creation in PushReminderHelper sees a fully built
        // instance.
        @Volatile
        var instance: PushApi? = null
    }

}

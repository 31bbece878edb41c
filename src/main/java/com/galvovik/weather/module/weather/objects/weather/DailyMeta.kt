/*
 * Gson model wrapping the daily title under "daily_title".
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DailyMeta : Serializable {
    @SerializedName("daily_title")
    var dailyTitle: DailyTitle? = null


}

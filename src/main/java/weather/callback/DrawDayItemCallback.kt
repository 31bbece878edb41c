/*
 * Callback that receives one DrawDayItem value, which may be null.
 */
package weather.callback

import com.galvovik.weather.home.module.forty.objects.DrawDayItem

interface DrawDayItemCallback {

    fun accept(value: DrawDayItem?)
}

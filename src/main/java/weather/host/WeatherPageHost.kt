/*
 * Contract a weather page uses to reach its host: the nullable current city, weather data and list
 * view, plus a FragmentManager.
 */
package weather.host

import android.view.View
import androidx.fragment.app.FragmentManager
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import com.dordenia.database.core.model.DBMenuCity

/**
 * 天气页面的宿主接口
 */
interface WeatherPageHost {
    val weatherCity: DBMenuCity?
    val weatherData: WeatherObject?
    val recyclerView: View?
    fun provideFragmentManager(): FragmentManager
}

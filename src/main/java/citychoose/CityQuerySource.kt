package citychoose

import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.module.citys.ChooseProvinceActivity
import com.galvovik.weather.module.citys.bean.ChinaColorCity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/** Searches china_city for the keyword (at most limit rows) and highlights the match in each row. */
class CityQuerySource(
    private val keyword: String?,
    private val limit: Int?,
    private val activity: ChooseProvinceActivity
) : ObservableOnSubscribe<List<ChinaColorCity>> {
    override fun subscribe(emitter: ObservableEmitter<List<ChinaColorCity>>) {
        val key = keyword?.trim() ?: ""
        val result = ArrayList<ChinaColorCity>()
        if (key.isNotEmpty()) {
            for (city in AppDatabase.instance.getWeatherDao().search(key, limit ?: 50)) {
                val text = listOfNotNull(city.cityName, city.leader, city.province).distinct().joinToString(" - ")
                result.add(ChinaColorCity().apply {
                    dbChinaCity = city
                    colorMsg = activity.highlightMatch(key, text)
                })
            }
        }
        emitter.onNext(result)
        emitter.onComplete()
    }
}

package app.weather

import com.galvovik.weather.operator.model.OperatorAdver
import com.dordenia.database.core.model.DBMenuCity

/**
 * 广告城市回调。
 */
interface AdCityCallback {
    /**
     * 回调广告与城市数据。
     */
    fun onAdCityLoaded(adver: OperatorAdver?, city: DBMenuCity?)
}

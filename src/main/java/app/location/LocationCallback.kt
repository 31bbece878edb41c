package app.location

import com.dordenia.database.core.model.DBMenuCity

/**
 * 定位回调
 */
interface LocationCallback {

    /**
     * 定位成功回调
     *
     * @param city 定位结果信息
     */
    fun onSuccess(city: DBMenuCity)

    /**
     * 定位失败回调
     */
    fun onFailed()

}

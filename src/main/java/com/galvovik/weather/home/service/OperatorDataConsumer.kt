/*
 * Handles a fetched OperatorData result by saving its six operator lists on a background task,
 * then posting OperatorRefreshNowEvent when any save reports a change.
 */
package com.galvovik.weather.home.service

import com.amap.api.mapcore.util.PlatformHelpers
import com.amap.api.mapcore.util.Records
import com.galvovik.weather.common.rxevent.OperatorRefreshNowEvent
import com.galvovik.weather.operator.OperatorData
import bus.CardManager
import app.retrofit.HttpObserver

class OperatorDataConsumer : HttpObserver<OperatorData>() {

    override fun onNext(result: OperatorData) {
        PlatformHelpers.runInBackground {
            val indexesCacheChanged = Records.saveOperators("index_top", result.operatorIndexs)
            val cesuanCacheChanged = Records.saveOperators("cesuan", result.operatorCesuan)
            val fifteenCacheChanged = Records.saveOperators("fifteen", result.operatorFifteen)
            val fortyCacheChanged = Records.saveOperators("forty", result.operatorForty)
            val aqiCacheChanged = Records.saveOperators("aqi", result.operatorAqi)
            val vipIndexCacheChanged = Records.saveOperators("index", result.operatorVip)
            // Every save runs before this check because each result is held in its own value;
            // chaining the calls with || directly would skip the later saves once one returned
            // true.
            if (cesuanCacheChanged || indexesCacheChanged
                || fifteenCacheChanged || fortyCacheChanged
                || aqiCacheChanged || vipIndexCacheChanged
            ) {
                // 运营数据有变化，通知立即刷新
                CardManager.post(OperatorRefreshNowEvent())
            }
        }
    }

}

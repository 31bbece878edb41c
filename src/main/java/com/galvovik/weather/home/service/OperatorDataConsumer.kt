package com.galvovik.weather.home.service

import com.amap.api.mapcore.util.v0_2
import com.amap.api.mapcore.util.z6_2
import com.galvovik.weather.common.rxevent.OperatorRefreshNowEvent
import com.galvovik.weather.operator.OperatorData
import bus.CardManager
import app.retrofit.HttpObserver

class OperatorDataConsumer : HttpObserver<OperatorData>() {

    override fun onNext(result: OperatorData) {
        v0_2.s {
            // All six D calls are made before the check so none is skipped; chaining them directly
            // with || would stop at the first true result and skip the rest.
            val indexesCacheChanged = z6_2.D("index_top", result.operatorIndexs)
            val cesuanCacheChanged = z6_2.D("cesuan", result.operatorCesuan)
            val fifteenCacheChanged = z6_2.D("fifteen", result.operatorFifteen)
            val fortyCacheChanged = z6_2.D("forty", result.operatorForty)
            val aqiCacheChanged = z6_2.D("aqi", result.operatorAqi)
            val vipIndexCacheChanged = z6_2.D("index", result.operatorVip)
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

package com.galvovik.weather.module.weather

import com.galvovik.weather.module.weather.objects.menu.MenuResponse
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import app.retrofit.HttpObserver

class MenuRequestCallback : HttpObserver<MenuResponse>() {
    /**
     * loaded is reset only after onMenuWeathersLoaded returns, so it is still true during that
     * call. An error delivers null weathers.
     */
    override fun onNext(t: MenuResponse) {
        MenuWeatherCacheManager.onMenuWeathersLoaded(
            MenuWeatherCacheManager,
            t.weathers
        )
        MenuWeatherCacheManager.loaded = false
    }

    override fun showError(e: BaseHttpException, type: HttpExceptionType) {
        MenuWeatherCacheManager.onMenuWeathersLoaded(
            MenuWeatherCacheManager,
            null
        )
        MenuWeatherCacheManager.loaded = false
    }
}

package com.galvovik.weather.module.citys.objects

class HotCityBean(val cityName: String?, private val cityId: String?) {
    fun getCityId(): String? = cityId
}

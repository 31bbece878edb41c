package com.galvovik.weather.event

import java.io.Serializable

/**
 * 切换城市事件
 */
class EventCityChanged(val changeType: Int) : Serializable {
}

package com.galvovik.weather.event

import java.io.Serializable

/**
 * 页切换事件
 */
class EventPageChanged : Serializable {
}

package com.galvovik.weather.event

import java.io.Serializable

/**
 * 刷新菜单事件
 */
class EventRefreshMenu : Serializable {
}

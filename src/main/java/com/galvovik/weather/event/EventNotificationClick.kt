/*
 * Serializable notification-click event whose sourceFrom and preAlert fields start null and are
 * filled in after construction.
 */
package com.galvovik.weather.event

import com.galvovik.weather.module.weather.objects.weather.PreAlert

import java.io.Serializable

/**
 * 通知栏点击事件
 */
class EventNotificationClick : Serializable {

    var sourceFrom: String? = null
    var preAlert: PreAlert? = null
}

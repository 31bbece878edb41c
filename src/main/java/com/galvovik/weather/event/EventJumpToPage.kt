/*
 * Serializable event carrying a nullable pageType and an optional timeMills value, null by
 * default.
 */
package com.galvovik.weather.event

import java.io.Serializable

class EventJumpToPage(val pageType: String?, val timeMills: Long? = null) : Serializable {
}

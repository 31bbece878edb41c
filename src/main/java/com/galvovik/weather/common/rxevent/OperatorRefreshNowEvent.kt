/*
 * A Serializable object holding one Int, type, which defaults to 0.
 */
package com.galvovik.weather.common.rxevent

import java.io.Serializable

class OperatorRefreshNowEvent(val type: Int = 0) : Serializable

/*
 * A Serializable object carrying one required Int value named state.
 */
package com.galvovik.weather.common.rxevent

import java.io.Serializable

class WeatherVoiceStateChanged(val state: Int) : Serializable

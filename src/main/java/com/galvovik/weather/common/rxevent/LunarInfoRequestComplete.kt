/*
 * A Serializable class with no data, so only its type carries meaning.
 */
package com.galvovik.weather.common.rxevent

import java.io.Serializable

class LunarInfoRequestComplete : Serializable

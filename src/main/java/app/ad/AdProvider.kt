/*
 * Contract for an ad source that preloads, loads and shows ad slots in a container, reporting
 * events to an AdListener.
 */
package app.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

interface AdProvider {
    fun getSlotId(): String
    fun preload(slot: String)
    fun load(activity: Activity, slot: String, listener: AdListener)
    fun show(activity: Context, slot: String, container: ViewGroup, widthHeightRatio: Float, listener: AdListener)
}

/*
 * Holds two string-keyed flag maps, one starting empty and one seeded with ten keys set to false,
 * plus a check of whether a view is at least half visible on screen.
 */
package app.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import app.log.AppLog

object ViewVisibility {

    val shownFlags: MutableMap<String, Boolean> = HashMap()
    val cachedFlags: MutableMap<String, Boolean> = HashMap<String, Boolean>()

    init {
        cachedFlags.put("index_lowerLeft", false)
        cachedFlags.put("index_below24hours", false)
        cachedFlags.put("index_abovelive", false)
        cachedFlags.put("index_bottom", false)
        cachedFlags.put("detail_above24hours", false)
        cachedFlags.put("detail_bottom", false)
        cachedFlags.put("air_above48hours", false)
        cachedFlags.put("air_bottom", false)
        cachedFlags.put("fifteen_above24hours", false)
        cachedFlags.put("fifteen_bottom", false)
    }

    fun isViewVisible(context: Context?, view: View?): Boolean {
        if (context == null || view == null) {
            return false
        }
        try {
            val rect: Rect = Rect()
            // Half is integer division: a view 201 px tall needs 100 visible px. A null context or
            // view, or any thrown error, gives false.
            return if (view.getGlobalVisibleRect(rect) && rect.bottom - rect.top >= view.height / 2) true else false
        }catch (e : Throwable){
            AppLog.exceptionTag("Utils.runSafety", e)
            return false
        }
    }
}

/*
 * Groups seven day cells into one week row, and each slot may be null. getDayAt reads a slot by
 * position and returns null outside 0..6. The class can also return the first slot, or the first
 * slot that is non-null and not marked empty.
 */
package com.galvovik.weather.home.module.forty.objects

import java.io.Serializable

class DrawWeekItem : Serializable {

    val drawDays = arrayOfNulls<DrawDayItem>(7)

    /**
     * Returns slot 0 as it is, even when it is null or marked empty.
     */
    val firstDay: DrawDayItem?
        get() = drawDays.firstOrNull()

    /**
     * get item not empty
     * */
    val firstNonEmptyDay: DrawDayItem?
        get() {
            drawDays.forEach {
                // A day counts only when it is non-null and its isEmpty is false; isEmpty starts
                // as true, so a new DrawDayItem is skipped until it is marked not empty.
                if (null == it || it.isEmpty) {

                } else {
                    return it
                }
            }
            return null
        }

    fun getDayAt(index: Int): DrawDayItem? {
        return if (index < 0 || index >= drawDays.size) {
            null
        } else {
            drawDays[index]
        }
    }

    @JvmName("getDrawDaysValue") fun getDrawDays(): Array<DrawDayItem?> = drawDays
    @JvmName("getFirstDayValue") fun getFirstDay(): DrawDayItem? = firstDay
}

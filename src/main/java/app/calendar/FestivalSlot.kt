/*
 * Keeps at most two Festivals, with the lower priority value in first. removeExpired clears each
 * slot on its own, so second can stay set while first is null.
 */
package app.calendar

import com.dordenia.database.core.model.Festival

class FestivalSlot {

    @JvmField
    var first: Festival? = null

    @JvmField
    var second: Festival? = null

    fun removeExpired(year: Int) {
        val first = first
        if (first != null && !first.isInRange(year)) {
            this.first = null
        }
        val second = second
        if (second != null && !second.isInRange(year)) {
            this.second = null
        }
    }

    val isFirstEmpty: Boolean
        get() = first == null

    fun addFestival(festival: Festival?) {
        if (festival == null) return
        if (first == null) {
            first = festival
        } else if (festival.priority < first!!.priority) {
            second = first
            first = festival
        } else if (second == null || festival.priority < second!!.priority) {
            second = festival
        }
    }
}

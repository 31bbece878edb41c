/*
 * Holds one day's display label: a main text with its type, colour and priority, plus a sub text
 * with its own colour, background and saved priority. In this class, setType is the one method
 * that changes textColor; types 1 and 4 share a colour, and unknown types get the type-0 colour.
 */
package app.calendar2

import android.graphics.Color

class DayLabel {
    @JvmField
    var text: String = ""
    var textColor: Int = Color.parseColor("#666666")
    @JvmField
    var type:Int = 0
    var priority: Int = 0
    var subText: String = ""
    var subTextColor: Int = Color.parseColor("#6E6037")
    var background = 0
    var savedPriority: Int = 0
    fun hasText(): Boolean {
        return text.isNotEmpty()
    }

    fun setText(text: String) {
        this.text = text
    }

    fun setType(type: Int) {
        this.type = type
        textColor = when(type) {
            0 -> Color.parseColor("#666666")
            1 -> Color.parseColor("#E98430")
            2 -> Color.parseColor("#E64B3A")
            3 -> Color.parseColor("#24A34F")
            4 -> Color.parseColor("#E98430")
            else -> Color.parseColor("#666666")
        }
    }
}

/*
 * A placeholder card with no content of its own: it reports card type 0 and does nothing when
 * shown.
 */
package com.galvovik.weather.home.module.main.card.impl

import android.content.Context
import android.util.AttributeSet
import com.galvovik.weather.home.module.main.card.BasicViewCard

class EmptyViewCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasicViewCard(context, attrs, defStyleAttr) {
    override fun getViewCardType(): Int {
        return 0
    }

    /**
     * Showing the card needs no work because there is nothing to fill.
     */
    override fun onCardShown() = Unit
}

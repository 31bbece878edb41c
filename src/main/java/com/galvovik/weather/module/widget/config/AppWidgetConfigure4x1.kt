/*
 * Configures the 4x1 widget, whose layout offers no more-day option.
 */
package com.galvovik.weather.module.widget.config

class AppWidgetConfigure4x1 : AppWidgetConfigure() {
    override fun isMoreDayLayout(): Boolean {
        return false
    }
}

/*
 * Configures the 4x2 widget, whose layout shows the more-day switch.
 */
package com.galvovik.weather.module.widget.config

class AppWidgetConfigure4x2 : AppWidgetConfigure() {
    override fun isMoreDayLayout(): Boolean {
        return true
    }
}

package com.galvovik.weather.module.widget.provider

/**
 * @Description : 小组件：1 x 1
 */
class AppWidgetProvider1x1 : AppWidgetBaseProvider()

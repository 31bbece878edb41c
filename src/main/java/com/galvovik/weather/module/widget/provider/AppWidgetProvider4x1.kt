package com.galvovik.weather.module.widget.provider

/**
 * @Description : 小组件：4 x 1
 */
class AppWidgetProvider4x1 : AppWidgetBaseProvider()

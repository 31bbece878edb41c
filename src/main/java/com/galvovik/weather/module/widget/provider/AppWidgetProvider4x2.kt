package com.galvovik.weather.module.widget.provider

/**
 * @Description : 小组件：4 x 2
 */
class AppWidgetProvider4x2 : AppWidgetBaseProvider()

package app.ui

import java.util.Calendar

/**
 * 日期点击事件监听
 */
interface DateSelectListener {
    /**
     * 日期监听
     *
     * @param date     Date
     * @param clickSrc 0: Java代码触发; 1: 用户点击触发
     */
    fun onDateChanged(date: Calendar, clickSrc: Int)
}

package com.zalnevan.calendar.common.rxbus

/**
 * Posted when the calendar base data (festivals, holidays, yi/ji) has been reloaded.
 */
class BaseInfoRefreshEvent

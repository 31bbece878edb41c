package com.zalnevan.calendar.common.rxbus

/**
 * Posted when the operator entries (the calendar tools among them) have changed.
 */
typealias OperatorRefreshEvent = com.galvovik.weather.common.rxevent.OperatorRefreshNowEvent

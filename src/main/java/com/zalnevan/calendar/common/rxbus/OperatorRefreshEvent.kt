package com.zalnevan.calendar.common.rxbus

/**
 * Posted when the calendar operator entries (tools) have changed.
 */
class OperatorRefreshEvent

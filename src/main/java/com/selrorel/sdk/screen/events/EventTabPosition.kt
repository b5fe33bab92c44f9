package com.selrorel.sdk.screen.events

import com.selrorel.sdk.screen.events.enums.EventType

fun getTabPositionByEventType(eventType: EventType): Int = when (eventType) {
    EventType.Home -> EventsFragment.HOME_TAB_POSITION
    EventType.Attended -> EventsFragment.ATTENDED_TAB_POSITION
}

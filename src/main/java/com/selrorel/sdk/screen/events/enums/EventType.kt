package com.selrorel.sdk.screen.events.enums

/** The two tabs of the events screen. */
enum class EventType {
    Home,
    Attended
}

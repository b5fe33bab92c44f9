/*
 * Immutable snapshot pairing two lists of per-event state with a loading flag, tab position and
 * new-media count.
 */
package com.selrorel.sdk.screen.events.viewmodel

data class EventsViewModel(
    val isLoading: Boolean,
    val homeEventList: List<EventViewModel>,
    val attendedEventList: List<EventViewModel>,
    val shouldShowEmptyAttendedEventsText: Boolean,
    val canChangeOrientation: Boolean,
    val tabPosition: Int,
    val newMediaCount: Int
)

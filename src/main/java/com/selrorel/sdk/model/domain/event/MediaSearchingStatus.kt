package com.selrorel.sdk.model.domain.event

/** Where the search for an event's media stands. */
enum class MediaSearchingStatus {
    NotCheckedIn,
    FutureEvent,
    Searching,
    SearchingLong,
    AlreadyNoSearching,
    MediaFound
}

package com.selrorel.core.analytics

/** Registration step whose duration AnalyticsHelper times. */
enum class RegistrationStage

/** Outcome of a location request reported to analytics. */
enum class LocationRequestResult

/** Where a viewed media item was opened from. */
enum class MediaSource

/** Whether a selfie was taken automatically or by hand. */
enum class SelfieTakerType

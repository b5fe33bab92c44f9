/*
 * Describes an event a user may have checked into, with its teams and media, and classifies how
 * far the search for the user's media has progressed. The status is computed on each read from the
 * media list, the check-in flag and the later of start and check-in time, compared against two
 * thresholds. Those thresholds are fixed when the companion initializes, from an app-data setting
 * that shortens them.
 */
package com.selrorel.sdk.model.domain.event

import com.selrorel.core.preferences.AppData
import com.selrorel.sdk.di.manager.ToothpickManager
import org.joda.time.DateTime
import java.util.Date

data class EventModel(
    val eventId: Long = 0,
    val isCheckedIn: Boolean = false,
    val startDate: DateTime = DateTime(),
    val checkinDate: Date?,
    val eventLogoUrl: String = "",
    val name: String = "",
    val teamList: List<OpponentTeamModel>,
    val mediaList: List<MediaModel>,
    val isExpanded: Boolean,
) {
    val isAttended: Boolean
        get() = run {
            val isAfterStartDate: Boolean = DateTime()
                .isAfter(startDate)
            // && binds before ||, so any media marks the event attended even without a check-in.
            isAfterStartDate && isCheckedIn || mediaList.isNotEmpty()
        }

    val getMediaSearchingStatus: MediaSearchingStatus
        get() {
            return if (mediaList.isNotEmpty()) {
                MediaSearchingStatus.MediaFound
            } else if (isCheckedIn) {
                val from = DateTime(startDate)
                // The later of start and check-in time; a missing check-in falls back to start.
                val to = DateTime(checkinDate ?: from).let {
                    if (from.isAfter(it)) from else it
                }

                val firstThreshold = DateTime.now()
                    .minusMinutes(FIRST_THRESHOLD_MINUTES)

                val secondThreshold = DateTime.now()
                    .minusMinutes(SECOND_THRESHOLD_MINUTES)

                // Order matters: with the 1440 and 2880 minute thresholds, an end time 30 hours
                // ago fails the first check, passes the second and yields SearchingLong.
                when {
                    // The event will take place in future
                    from.isAfterNow -> MediaSearchingStatus.FutureEvent
                    // The event was recently
                    to.isAfter(firstThreshold) -> MediaSearchingStatus.Searching
                    // The event was recently
                    to.isAfter(secondThreshold) -> MediaSearchingStatus.SearchingLong
                    // The event was long ago
                    else -> MediaSearchingStatus.AlreadyNoSearching
                }
            } else {
                MediaSearchingStatus.NotCheckedIn
            }
        }

    companion object {

        private val appData: AppData by lazy { createAppData() }

        private fun createAppData(): AppData = ToothpickManager.appScope.getInstance(AppData::class.java)

        /**
         * Evaluated once at companion initialization, so later changes to the app-data flag do not
         * alter these values.
         */
        val FIRST_THRESHOLD_MINUTES: Int =
            run {
                if (appData.isDecreaseFameProcessingTime)
                    2
                else
                    24 * 60 * 1 // 1 day
            }

        val SECOND_THRESHOLD_MINUTES: Int =
            run {
                if (appData.isDecreaseFameProcessingTime)
                    4
                else
                    24 * 60 * 2 // 2 days
            }
    }
}

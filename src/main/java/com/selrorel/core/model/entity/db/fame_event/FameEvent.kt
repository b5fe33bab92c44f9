/*
 * Models an event as it is stored locally, built either from a server event or as a copy of
 * another event. The server constructor resolves status and type ids to enums, wraps the venue and
 * converts each server team. It throws if the check-in status id is unknown. Time checks compare
 * the start plus a configured number of extra hours against the local clock. Equality and hashing
 * use the same field set. The companion object supplies query selection strings with placeholders
 * for matching by start date or keywords.
 */
package com.selrorel.core.model.entity.db.fame_event

import com.selrorel.core.model.BaseEntity
import com.selrorel.core.model.entity.EventCategory
import com.selrorel.core.model.entity.EventVenue
import com.selrorel.core.model.entity.server.fame_event.ServerFameEvent
import com.selrorel.core.statics.AppConstants
import com.selrorel.core.util.DateUtils
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import java.util.ArrayList
import java.util.Date

class FameEvent : BaseEntity {

    var name: String = ""
        private set
    lateinit var startDate: DateTime
        private set
    var category: EventCategory? = null
        private set
    lateinit var venue: EventVenue
        private set
    var keywords: String? = null
    var eventId: Long? = null
        private set
    var eventLogoUrl: String? = ""
    var checkInType: CheckInType? = null
    lateinit var checkInStatus: CheckInStatus
    var featuredImageUrl: String? = ""
    var checkinDate: Date? = null
    /**
     * Private, but getTeams hands out this same list instance rather than a copy.
     */
    private var teams: ArrayList<Team>? = null

    /**
     * Leaves startDate, venue and checkInStatus uninitialized. Until they are set, toString,
     * equals, hashCode and the time checks throw.
     */
    constructor()

    /**
     * Copies every field of [event]; the teams list is copied into a new list.
     */
    constructor(event: FameEvent) : super(event.getId()) {
        name = event.name
        category = event.category
        startDate = event.startDate
        checkinDate = event.checkinDate
        venue = event.venue
        keywords = event.keywords
        eventId = event.eventId
        eventLogoUrl = event.eventLogoUrl
        checkInType = event.checkInType
        checkInStatus = event.checkInStatus
        featuredImageUrl = event.featuredImageUrl
        // ArrayList(it) copies only the references, so both events share the same Team objects.
        teams = event.teams?.let { ArrayList(it) }
    }

    @Suppress("unused")
    constructor(
        serverFameEvent: ServerFameEvent
    ) : super(serverFameEvent) {
        // The server id is stored as eventId. Whatever the base constructor keeps from
        // serverFameEvent is separate from this.
        eventId = serverFameEvent.getId()
        name = serverFameEvent.name
        startDate = serverFameEvent.startDate
        checkinDate = DateUtils.fromUTCDate(serverFameEvent.checkinDate)
        category = serverFameEvent.category
        venue = EventVenue(
            serverFameEvent.venue
        )
        keywords = serverFameEvent.keywords
        eventLogoUrl = serverFameEvent.eventLogoUrl
        // An unknown status id fails the whole construction here, while an unknown type id below
        // simply leaves checkInType null.
        checkInStatus = CheckInStatus.getStatusFromId(serverFameEvent.checkInStatusId.toLong())
            ?: throw IllegalArgumentException("Can't get checkin status from id = '" + serverFameEvent.checkInStatusId + "'")
        checkInType = CheckInType.getTypeFromId(serverFameEvent.checkInTypeId.toLong())
        featuredImageUrl = serverFameEvent.featuredImageUrl

        // Always non-null after this constructor; it is empty when the server sends no teams.
        teams = ArrayList()
        serverFameEvent.serverTeams?.apply {
            forEach {
                teams?.add(Team(it))
            }
        }
    }

    /**
     * Only NoStatus gives false.
     */
    val hasCheckinStatus: Boolean
        get() = checkInStatus == CheckInStatus.CheckedIn
                || checkInStatus == CheckInStatus.DoNotDisturb

    fun getTeams(): List<Team>? {
        return teams
    }

    fun isEventUpcoming(): Boolean {
        // With an extra of H hours, an event starting at 20:00 counts as upcoming until 20:00 plus
        // H. Both times are local, with no time zone attached.
        val now = LocalDateTime()
        val startDateTime = LocalDateTime.fromDateFields(startDate.toDate())
        val timeWithExtraHours = startDateTime.plusHours(AppConstants.UPCOMING_EVENT_EXTRA_HOURS)

        return timeWithExtraHours.isAfter(now)
    }

    fun isCheckInAvailable(): Boolean {
        // Compares against today's midnight rather than the current time. This makes the check
        // looser than isEventUpcoming. With H = 2, an event that started yesterday at 23:00 still
        // allows check-in all of today, because its 01:00 cutoff falls after midnight.
        val today = LocalDateTime().withMillisOfDay(0)
        val startDateTime = LocalDateTime.fromDateFields(startDate.toDate())
        val timeWithExtraHours = startDateTime.plusHours(AppConstants.UPCOMING_EVENT_EXTRA_HOURS)

        return timeWithExtraHours.isAfter(today)
    }

    /**
     * Returns if the venue of this [FameEvent] allows UGC recording while attending by user.
     */
    fun isUgcRecordingAllowed(): Boolean {
        return venue.ugcRecordingPermission
    }

    fun isCheckedIn(): Boolean {
        return checkInStatus == CheckInStatus.CheckedIn
    }

    override fun toString(): String {
        return "FameEvent{" +
                "id='${getIdNullable()}'" +
                ", name='$name'" +
                ", startDate=$startDate" +
                ", category=$category" +
                ", venue=$venue" +
                ", eventLogoUrl='$eventLogoUrl'" +
                ", checkInType=$checkInType" +
                ", checkInStatus=$checkInStatus" +
                ", featuredImageUrl='$featuredImageUrl'" +
                ", teams=$teams" +
                "} ${super.toString()}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an instance of a subclass is never equal to a plain
        // FameEvent.
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as FameEvent

        // eventId and checkinDate are not compared, so events that differ only in those fields are
        // equal.
        if (name != other.name) return false
        if (startDate != other.startDate) return false
        if (category != other.category) return false
        if (venue != other.venue) return false
        if (keywords != other.keywords) return false
        if (eventLogoUrl != other.eventLogoUrl) return false
        if (checkInType != other.checkInType) return false
        if (checkInStatus != other.checkInStatus) return false
        if (featuredImageUrl != other.featuredImageUrl) return false
        if (teams != other.teams) return false

        return true
    }

    /**
     * Mixes exactly the fields that equals compares, so equal events get equal hashes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + venue.hashCode()
        result = 31 * result + (keywords?.hashCode() ?: 0)
        result = 31 * result + (eventLogoUrl?.hashCode() ?: 0)
        result = 31 * result + (checkInType?.hashCode() ?: 0)
        result = 31 * result + checkInStatus.hashCode()
        result = 31 * result + (featuredImageUrl?.hashCode() ?: 0)
        result = 31 * result + (teams?.hashCode() ?: 0)
        return result
    }

    companion object {

        /**
         * The names returned here and below are column names used inside the selection strings,
         * which take their values as ? arguments.
         */
        private fun getKeywordsField(): String {
            return "keywords"
        }

        private fun getNameField(): String {
            return "name"
        }

        val startDateField: String
            get() = "startDate"

        fun getOnlyDatesNewerThanSelection(): String {
            return startDateField + ">=?"
        }

        fun getTextSearchSelection(): String {
            // The caller's argument must carry any % wildcards itself. Without them, LIKE matches
            // only the whole keywords value.
            return getKeywordsField() + " like ?"
        }

        fun getDateSearchSelection(): String {
            // 86400000 ms is one day. Passing the same day-start millis for both arguments matches
            // every event starting within that day, and the end point exactly one day later is
            // also included, because BETWEEN is inclusive.
            return startDateField + " BETWEEN ? AND (?+86400000)"
        }

    }
}

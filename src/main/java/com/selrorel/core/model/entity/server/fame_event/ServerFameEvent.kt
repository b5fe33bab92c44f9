/*
 * Maps a server event, with its venue and teams, from Gson-parsed JSON and gives it value
 * semantics. equals and hashCode use the same ten fields, so two instances that agree on them are
 * equal and hash alike. id, checkinDate and any base-class state are left out of both. Because
 * name, startDate and the other lateinit fields are read directly, calling toString, equals or
 * hashCode before they are set throws.
 */
package com.selrorel.core.model.entity.server.fame_event

import com.selrorel.core.model.entity.EventCategory
import com.selrorel.core.model.entity.server.BaseServerDataEntity
import com.selrorel.core.model.entity.server.ServerEventVenue
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import java.util.Date

open class ServerFameEvent : BaseServerDataEntity() {
    @SerializedName("Name")
    lateinit var name: String

    @SerializedName("StartDate")
    lateinit var startDate: DateTime

    @SerializedName("Category")
    lateinit var category: EventCategory


    @SerializedName("Venue")
    lateinit var venue: ServerEventVenue

    /**
     * Nullable, so a missing CheckinDate stays null; it is not part of equals, hashCode or
     * toString.
     */
    @SerializedName("CheckinDate")
    var checkinDate: Date? = null

    @SerializedName("EventLogoURL")
    lateinit var eventLogoUrl: String

    @SerializedName("CheckinTypeID")
    var checkInTypeId: Int = 0

    @SerializedName("CheckinStatusID")
    var checkInStatusId: Int = 0

    @SerializedName("FeaturedImageURL")
    lateinit var featuredImageUrl: String

    /**
     * Stays null when the JSON has no Teams; equals compares it with a null-aware !=, and hashCode
     * maps null to 0.
     */
    @SerializedName("Teams")
    var serverTeams: List<ServerTeam>? = null

    @SerializedName("Keywords")
    lateinit var keywords: String

    override fun toString(): String {
        return ("ServerFameEvent{"
                + "id='" + id + '\''.toString()
                + ", name='" + name + '\''.toString()
                + ", startDate=" + startDate
                + ", category=" + category
                + ", venue=" + venue
                + ", eventLogoUrl='" + eventLogoUrl + '\''.toString()
                + ", checkInTypeId=" + checkInTypeId
                + ", checkInStatusId=" + checkInStatusId
            + ", featuredImageUrl='" + featuredImageUrl + '\''.toString()
            + ", serverTeams=" + serverTeams
            + ", keywords='" + keywords + '\''.toString()
            + "} " + super.toString())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // ServerFameEvent even when all fields match.
        if (other?.javaClass != javaClass) return false

        other as ServerFameEvent

        if (name != other.name) return false
        if (startDate != other.startDate) return false
        if (category != other.category) return false
        if (venue != other.venue) return false
        if (eventLogoUrl != other.eventLogoUrl) return false
        if (checkInTypeId != other.checkInTypeId) return false
        if (checkInStatusId != other.checkInStatusId) return false
        if (featuredImageUrl != other.featuredImageUrl) return false
        if (serverTeams != other.serverTeams) return false
        if (keywords != other.keywords) return false

        return true
    }

    /**
     * Folds in each field in the order equals checks them, multiplying by 31 before adding the
     * next; the two Int ids are added as they are.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + venue.hashCode()
        result = 31 * result + eventLogoUrl.hashCode()
        result = 31 * result + checkInTypeId
        result = 31 * result + checkInStatusId
        result = 31 * result + featuredImageUrl.hashCode()
        result = 31 * result + (serverTeams?.hashCode() ?: 0)
        result = 31 * result + keywords.hashCode()
        return result
    }
}

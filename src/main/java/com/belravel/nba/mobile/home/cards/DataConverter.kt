package com.belravel.nba.mobile.home.cards

import android.util.Log
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.calendar.events.VenueEvent
import com.belravel.nba.mobile.home.cards.Card.ContentType
import com.belravel.nba.mobile.home.data.TopCategoriesCardItems
import com.belravel.nba.mobile.injury.InjuryPlayer
import com.belravel.nba.mobile.roster.coaches.Coach
import com.belravel.nba.mobile.roster.coaches.CoachBioData
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer
import com.belravel.nba.mobile.survey.model.feedback.FeedbackResponse

/**
 * Turns what a source loaded into the list of items its cards take, one item per card (or per
 * page of a carousel). A document becomes its entries of the content type; an object read from
 * JSON (a profile, a form) is the one item; a survey response gives its surveys.
 */
class DataConverter {

    fun flattenResponse(response: Any, contentType: ContentType): List<Any?> {
        if (response is FeedbackResponse) {
            return response.feedback
        }
        if (response !is Node) {
            return listOf(response)
        }
        return when (contentType) {
            ContentType.Roster, ContentType.Players -> response.getChildrenWithName("Player").map { StatisticsPlayer(it) }
            ContentType.Coaches -> response.getChildrenWithName("Coach").map { Coach(it) }
            ContentType.CoachDetail -> listOf(CoachBioData(response))
            ContentType.PlayerInjuries, ContentType.TeamInjuries -> response.getChildrenWithName("Player").map { InjuryPlayer(it) }
            ContentType.Events -> response.getChildrenWithName("Event").mapNotNull {
                try {
                    VenueEvent(it)
                } catch (e: Exception) {
                    Log.w("DataConverter", "Skipping an event", e)
                    null
                }
            }
            ContentType.TopCategory -> listOf(TopCategoriesCardItems(response))
            else -> {
                Log.w("DataConverter", "No items are read for content type $contentType")
                emptyList()
            }
        }
    }
}

package com.belravel.nba.mobile.home.recycler.standingsviewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.NBAStandingsCardCreator
import com.belravel.nba.mobile.home.cards.NFLStandingsCardCreator
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.statistics.team.data.TeamData
import com.belravel.nba.mobile.statistics.team.data.TeamDataCache
import com.belravel.nba.mobile.util.config.Config

/**
 * The standings card of the cards list (a single card whose first view is a Standings view): the
 * team data is loaded once from the card's path by the shared team data cache, then drawn by the
 * league's standings card creator into the card.
 */
class StandingsViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : RecyclerView.ViewHolder(itemView),
    TeamDataCache.TeamDataListener {

    var analyticsMajor: String? = null
    private var card: Card? = null

    fun bind(card: Card) {
        this.card = card
        (itemView as ViewGroup).removeAllViews()
        Config.teamDataCache.registerForTeamDataCallback(this, itemView.context, card)
    }

    override fun onTeamDataReceived(teamData: TeamData) {
        itemView.post { card?.let { draw(it, teamData) } }
    }

    private fun draw(card: Card, teamData: TeamData) {
        val frame = itemView as ViewGroup
        val typeMinor = card.views[0].analyticsId
        val standingsCard = if (Config.isNBAApp()) {
            NBAStandingsCardCreator.getStandingsCard(frame, teamData, itemView.context, analyticsMajor, typeMinor, card)
        } else {
            NFLStandingsCardCreator.getStandingsCard(frame, teamData, itemView.context, analyticsMajor, typeMinor, card.style)
        }
        frame.removeAllViews()
        frame.addView(standingsCard)
    }
}

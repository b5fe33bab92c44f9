package com.belravel.nba.mobile.home.sources

import android.content.Context
import com.belravel.nba.jazz.R
import com.belravel.nba.mobile.home.cards.Card

/**
 * The sources of the game-time cards of one game: for each game content type, the query parameter
 * a cards link names the source by and the path of that game's data (the app_home_gt_source_path
 * setting, filled with the content type, league and game id).
 */
class GTSourceCreator {

    fun constructSourcesFor(context: Context, league: String, gameId: String): Map<String, String> {
        val format = context.getString(R.string.app_home_gt_source_path)
        return GAME_CONTENT_TYPES.associate { type ->
            Source.keyForContentType(type) to String.format(format, type.name, league, gameId)
        }
    }

    private companion object {
        val GAME_CONTENT_TYPES = listOf(Card.ContentType.GameStats, Card.ContentType.GameBox, Card.ContentType.GameFlow, Card.ContentType.GameShots)
    }
}

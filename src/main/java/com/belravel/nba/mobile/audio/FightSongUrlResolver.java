/*
 * Turns a FIGHT_SONG YCUrl into an Intent that opens FightSongActivity. parseYCUrl runs first, and
 * then the inherited id and the query parameters songUrl, lyricsUrl, title and songTitle are read.
 * Each parameter becomes an extra only if it is non-empty, so the activity's defaults apply
 * otherwise.
 */
package com.belravel.nba.mobile.audio;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;

public class FightSongUrlResolver extends AbstractYcUrlResolver {
  @Override
  public String[] getFeatures() {
    return new String[] {"FIGHT_SONG"};
  }

  @Override
  public Intent resolve(YCUrl ycurl, Context context) {
    parseYCUrl(ycurl);

    String songUrl = ycurl.getQueryParameter("songUrl");
    String lyricsUrl = ycurl.getQueryParameter("lyricsUrl");
    String pageTitle = ycurl.getQueryParameter("title");
    String songTitle = ycurl.getQueryParameter("songTitle");

    // Verbose log of the parsed values, useful for checking what the link supplied.
    DLog.v("FightSong", "songId: " + id
      + " songUrl: " + songUrl
      + " lyricsUrl: " + lyricsUrl
      + " pageTitle: " + pageTitle
      + " songtitle: " + songTitle);

    Intent fightSongIntent = new Intent(context, FightSongActivity.class);

    // Leaving songUrl out makes the activity play the bundled raw resource instead of streaming.
    if (!TextUtils.isEmpty(songUrl)) {
      fightSongIntent.putExtra(FightSongActivity.EXTRA_SONG_URL, songUrl);
    }

    if (!TextUtils.isEmpty(lyricsUrl)) {
      fightSongIntent.putExtra(FightSongActivity.EXTRA_LYRICS_URL, lyricsUrl);
    }

    if (!TextUtils.isEmpty(pageTitle)) {
      fightSongIntent.putExtra(FightSongActivity.EXTRA_PAGE_TITLE, pageTitle);
    }

    if (!TextUtils.isEmpty(songTitle)) {
      fightSongIntent.putExtra(FightSongActivity.EXTRA_SONG_TITLE, songTitle);
    }

    // The id is always added; the activity logs it, builds resource names from it and reports it
    // to analytics.
    fightSongIntent.putExtra(FightSongActivity.EXTRA_SONG_ID, id);

    return fightSongIntent;
  }


}

/*
 * Keeps home-screen widgets showing game scores or offseason headlines for the app. A broadcast or
 * system update starts WidgetUpdateTask, which fetches and parses the feed into WidgetData and
 * downloads team logos off the main thread. The logos go into static fields that populate reads
 * back on the main thread. populate picks the game or media layout and draws every text as a
 * bitmap in a bundled font. It then starts or stops WidgetUpdateService and may set an alarm that
 * broadcasts ACTION_UPDATE, which runs the same path again.
 */
package com.belravel.nba.mobile.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.ConnectionFactory.RequestMethod;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.LogoFactory.BackgroundType;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.widget.WidgetData.State;

public class NBAAppWidget extends AppWidgetProvider {
	/**
	 * Broadcast action that triggers a fresh fetch and redraw; scheduleUpdate's alarm sends this
	 * same action back to this provider.
	 */
	public static final String ACTION_UPDATE = "belravel nhl app widget action setData";
	/**
	 * Broadcast action that inverts the saved autoupdate preference, redraws, then starts or stops
	 * the update service to match.
	 */
	public static final String ACTION_AUTOUPDATE_SET = "belravel nhl app widget action autoupdate set";

	public static final String ACTION_AUTOUPDATE_ON = "belravel nhl app widget action autoupdate on";
	public static final String ACTION_AUTOUPDATE_OFF ="belravel nhl app widget action autoupdate off";

	private static final String PREFS_FILE_NAME = "belravel nhl app widget preferences file name";
	private static final String PREF_AUTOUPDATE_ENABLED = "belravel nhl app widget preference autoupdate enabled";

	/**
	 * Static copy of the saved preference, defaulting to true; onReceive reloads it from
	 * preferences on every broadcast, so a restarted process still follows the stored choice.
	 */
	private static boolean autoupdating = false;
	/**
	 * Written by WidgetUpdateTask in the background and read by setGameView and setMediaView
	 * afterwards, so the views show whatever the most recent fetch left here.
	 */
	private static Bitmap awayLogo, homeLogo, mediaLogo;
	private static String awayLogoUrl, homeLogoUrl, mediaLogoUrl;

	/**
	 * Target for the longest side of a decoded logo in pixels; getOpts derives the decode sample
	 * size from it.
	 */
	private static final int IMAGE_MAX_SIZE = 320;

	/**
	 * Loads the saved autoupdate flag when the first widget is placed; onReceive reads it again
	 * anyway before handling any action.
	 */
	@Override 
	public void onEnabled(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		autoupdating = settings.getBoolean(PREF_AUTOUPDATE_ENABLED, true);
	}

	/**
	 * Network work cannot run on the main thread, so the fetch runs in an AsyncTask whose
	 * onPostExecute applies the result to these ids.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
		new WidgetUpdateTask(context, manager, ids).execute();
	}

	/**
	 * Handles this provider's own actions first, then passes every intent to the base class for
	 * the standard widget broadcasts.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		autoupdating = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(PREF_AUTOUPDATE_ENABLED, true);
		String action = intent.getAction();
		if (action!= null) {
			if (action.equals(ACTION_UPDATE)) {
				dispatchUpdate(context);

			} else if (action.equals(ACTION_AUTOUPDATE_SET)){

				// Each ACTION_AUTOUPDATE_SET broadcast flips the setting, and it is saved so
				// the next broadcast reads it back, in this process or a later one.
				NBAAppWidget.autoupdating = !NBAAppWidget.autoupdating;
				// save preference
				SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit();
				editor.putBoolean(PREF_AUTOUPDATE_ENABLED, NBAAppWidget.autoupdating);
				editor.commit();

				// The widgets are redrawn before the service is started or stopped, whichever
				// matches the new flag value.
				dispatchUpdate(context);
				if (NBAAppWidget.autoupdating) {
					startAutoupdating(context);
				} else {
					stopAutoupdating(context);
				}
			}
		}

		// AppWidgetProvider.onReceive routes standard widget actions such as updates to onUpdate
		// and onEnabled; the custom actions above match none of them and are ignored there.
		super.onReceive(context, intent);
	}

	/**
	 * Looks up every placed widget of this provider and runs it through the same onUpdate path the
	 * system uses.
	 */
	private void dispatchUpdate(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// execute an update
		onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, NBAAppWidget.class)));
	}

	/**
	 * Fills the game layout for each widget id. Apps other than NHL and AHL read scoreData and use
	 * separate PREVIEW, GAME and final branches. NHL and AHL apps read gameData and use one branch
	 * for everything except PREVIEW. Null data returns on the first pass, so no widget is touched
	 * and the old views stay. Missing score or game data still pushes a layout with only the click
	 * intent set.
	 */
	private void setGameView(Context context, Handler handler, AppWidgetManager manager, int[] ids, WidgetData data){
		DLog.v("Widget", "Widget setGameView");
		for (int id: ids) {
			if(data == null)
				return;
			String packageName = context.getPackageName();
			RemoteViews views = new RemoteViews(packageName, R.layout.widget_game);
			if ((!Config.isNHLApp()) && (!Config.isAHLApp())) {
				if (data != null) {
					if (data.scoreData != null) {
						if (data.state == State.PREVIEW) {
							// Before the game the score slots show each team's record at size 20,
							// smaller than the 36 used for scores.
							views.setImageViewBitmap(R.id.widget_game_away_score, getFontBitmap(context, data.scoreData.awayTeam.record, R.color.text_white, FONTS.LEAGUE, 20));
							views.setImageViewBitmap(R.id.widget_game_home_score, getFontBitmap(context, data.scoreData.homeTeam.record, R.color.text_white, FONTS.LEAGUE, 20));

							if (data.scoreData.date != null && (!"".equals(data.scoreData.date))) {
								views.setImageViewBitmap(R.id.widget_game_date, getFontBitmap(context, data.scoreData.date, R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
								views.setViewVisibility(R.id.widget_game_date, View.VISIBLE);
							} else {
								views.setViewVisibility(R.id.widget_game_date, View.GONE);
							}

							// TBA text takes priority over any time value; the time row is hidden
							// only when it is not TBA and the time is null or empty.
							if (data.scoreData.isTBA) {
								views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, data.scoreData.tBAText, R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
								views.setViewVisibility(R.id.widget_game_time, View.VISIBLE);
							} else {
								if (data.scoreData.time != null && (!"".equals(data.scoreData.time))) {
									views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, data.scoreData.time, R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
									views.setViewVisibility(R.id.widget_game_time, View.VISIBLE);
								} else {
									views.setViewVisibility(R.id.widget_game_time, View.GONE);
								}
							} //End TBA if/else
						} else if (data.state == State.GAME) { 
							views.setImageViewBitmap(R.id.widget_game_away_score, getFontBitmap(context, data.scoreData.awayTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
							views.setImageViewBitmap(R.id.widget_game_home_score, getFontBitmap(context, data.scoreData.homeTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
							views.setViewVisibility(R.id.widget_game_date, View.GONE);
							// The live status line joins quarter and clock with a space, for
							// example "3" and "5:12" give "3 5:12".
							views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, data.scoreData.quarter+" "+data.scoreData.clock, R.color.text_light_gray, FONTS.MAVEN_BOLD, 12));
						} else { //Default view if game is final
							views.setImageViewBitmap(R.id.widget_game_away_score, getFontBitmap(context, data.scoreData.awayTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
							views.setImageViewBitmap(R.id.widget_game_home_score, getFontBitmap(context, data.scoreData.homeTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
							views.setViewVisibility(R.id.widget_game_date, View.GONE);
							views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, data.scoreData.line, R.color.text_light_gray, FONTS.MAVEN_BOLD, 12));
						} //End if data.state is GAME/default


						// INVISIBLE keeps the missing logo's space, so the score and matchup do
						// not shift sideways.
						if (awayLogo != null) {
							views.setImageViewBitmap(R.id.widget_game_away_logo, awayLogo);
						} else {
							views.setViewVisibility(R.id.widget_game_away_logo, View.INVISIBLE);
						}
						if (homeLogo != null) {
							views.setImageViewBitmap(R.id.widget_game_home_logo, homeLogo);
						} else {
							views.setViewVisibility(R.id.widget_game_home_logo, View.INVISIBLE);
						}

						// Matchup line built from the two tricodes as away " @ " home, for example
						// "AAA @ BBB".
						views.setImageViewBitmap(R.id.widget_game_matchup, getFontBitmap(context, data.scoreData.awayTeam.triCode+" @ "+data.scoreData.homeTeam.triCode, R.color.text_white, FONTS.LEAGUE, 20));

					}
				}
			} else {
				if (data != null) {
					if (data.gameData != null) {
						if (data.state == State.PREVIEW) {
							views.setImageViewBitmap(R.id.widget_game_away_score, getFontBitmap(context, data.gameData.awayTeam.record, R.color.text_white, FONTS.LEAGUE, 20));
							views.setImageViewBitmap(R.id.widget_game_home_score, getFontBitmap(context, data.gameData.homeTeam.record, R.color.text_white, FONTS.LEAGUE, 20));

							if (data.gameData.date != null && (!"".equals(data.gameData.date))) {
								views.setImageViewBitmap(R.id.widget_game_date, getFontBitmap(context, data.gameData.date, R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
								views.setViewVisibility(R.id.widget_game_date, View.VISIBLE);
							} else {
								views.setViewVisibility(R.id.widget_game_date, View.GONE);
							}

							if (data.gameData.isTBA) {
								views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, data.gameData.tBAText, R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
								views.setViewVisibility(R.id.widget_game_time, View.VISIBLE);
							} else {
								if (data.gameData.time != null && (!"".equals(data.gameData.time))) {
									views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, data.gameData.time, R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
									views.setViewVisibility(R.id.widget_game_time, View.VISIBLE);
								} else {
									views.setViewVisibility(R.id.widget_game_time, View.GONE);
								}
							} //End TBA if/else
						} else { //Default view if game is live/final
							views.setImageViewBitmap(R.id.widget_game_away_score, getFontBitmap(context, data.gameData.awayTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
							views.setImageViewBitmap(R.id.widget_game_home_score, getFontBitmap(context, data.gameData.homeTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
							views.setViewVisibility(R.id.widget_game_date, View.GONE);
							// Live and final games share this branch and show state1 as the status
							// line.
							views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, data.gameData.state1, R.color.text_light_gray, FONTS.MAVEN_BOLD, 12));
						} //End if data.state is GAME/default

						if (awayLogo != null) {
							views.setImageViewBitmap(R.id.widget_game_away_logo, awayLogo);
						} else {
							views.setViewVisibility(R.id.widget_game_away_logo, View.INVISIBLE);
						}
						if (homeLogo != null) {
							views.setImageViewBitmap(R.id.widget_game_home_logo, homeLogo);
						} else {
							views.setViewVisibility(R.id.widget_game_home_logo, View.INVISIBLE);
						}						

						views.setImageViewBitmap(R.id.widget_game_matchup, getFontBitmap(context, data.gameData.awayTeam.triCode+" @ "+data.gameData.homeTeam.triCode, R.color.text_white, FONTS.LEAGUE, 20));
					}
				}
			}

			// Create an intent to launch the home screen
			Intent homeIntent = getHomeIntent(context);
			// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent for every
			// widget and call, with its intent refreshed each time.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);
			// Replaces this widget's whole view set, so anything not set on this RemoteViews falls
			// back to the layout defaults.
			manager.updateAppWidget(id, views);

		}
	}

	/**
	 * Fills the offseason media layout for each widget id. Unlike the game logos, a missing media
	 * logo uses GONE and gives up its space. Apps other than NHL and AHL show the first headline;
	 * NHL and AHL apps use mediaData's own headline and description fields.
	 */
	private void setMediaView(Context context, Handler handler, AppWidgetManager manager, int[] ids, WidgetData data) {
		DLog.v("Widget", "Widget setMediaView");
		for (int id: ids) {
			DLog.v("Widget", "setData widget: " + id);
			// create new RemoteViews object 
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_media);

			/// LOGO ///
			if (mediaLogo != null) {
				views.setImageViewBitmap(R.id.widget_media_logo, mediaLogo);
			} else {
				views.setViewVisibility(R.id.widget_media_logo, View.GONE);
			}

			if ((!Config.isNHLApp()) && (!Config.isAHLApp())) {
				// Missing media data or an empty headline list leaves the layout's default
				// headline and description in place.
				if (data.mediaData != null && !data.mediaData.headlines.isEmpty()) {
					WidgetData.Headline theHeadline = data.mediaData.headlines.get(0);

					// When the headline has no description, the description view is collapsed so
					// only the headline remains.
					if(theHeadline.description != null && !theHeadline.description.isEmpty() ) {
						views.setImageViewBitmap(R.id.widget_media_headline, getFontBitmap(context, theHeadline.headline, R.color.text_white, FONTS.LEAGUE, 20));
						views.setImageViewBitmap(R.id.widget_media_description, getFontBitmap(context, theHeadline.description, R.color.text_light_gray, FONTS.MAVEN, 12));
					} else {
						views.setImageViewBitmap(R.id.widget_media_headline, getFontBitmap(context, theHeadline.headline, R.color.text_white, FONTS.LEAGUE, 20));
						views.setViewVisibility(R.id.widget_media_description, View.GONE);					
					} 
				} 
			} else {
				views.setImageViewBitmap(R.id.widget_media_headline, getFontBitmap(context, data.mediaData.headline, R.color.text_white, FONTS.LEAGUE, 20));
				views.setImageViewBitmap(R.id.widget_media_description, getFontBitmap(context, data.mediaData.description, R.color.text_light_gray, FONTS.MAVEN, 12));
			}

			// Create an intent to launch the home screen
			Intent homeIntent = getHomeIntent(context);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);
			manager.updateAppWidget(id, views);
		}
	}

	/**
	 * Picks which home activity a widget tap opens from Config.isCardsStyleApp.
	 */
	private Intent getHomeIntent(Context context) {
		return new Intent(context, 
				Config.isCardsStyleApp() ? 
						NBAHomeActivity.class : 
							HomeActivity.class);
	}

	/**
	 * Routes fetched data to a layout, then manages the service and the alarm. Null data, from a
	 * failed fetch, goes to setGameView, which returns without drawing. In that case the service
	 * and alarm are left untouched, so this call schedules no follow-up refresh.
	 */
	private void populate(Context context, AppWidgetManager manager, int[] ids, WidgetData data) {
		Handler handler = new Handler();

		//no data
		if(data == null)
			setGameView(context, handler, manager, ids, data);
		else {
			// PREVIEW, GAME and FINAL use the game layout, and only OFFSEASON uses the media
			// layout.
			switch(data.state) {
			case PREVIEW:
			case GAME:
			case FINAL:
				setGameView(context, handler, manager, ids, data);
				break;
			case OFFSEASON:
				setMediaView(context, handler, manager, ids, data);
				break;
			default:
				// this shouldn't really happen
				setGameView(context, handler, manager, ids, data);
			}

			// The update service runs only during a live game with autoupdate on; every other
			// state, or autoupdate off, stops it.
			if (data.state == State.GAME && autoupdating) {
				startAutoupdating(context);
			} else {
				stopAutoupdating(context);
			}
			// updatePeriod is added to the current time in milliseconds, so 60000 gives one
			// refresh a minute later; zero or less sets no alarm.
			if (data.updatePeriod > 0) {
				scheduleUpdate(context, data.updatePeriod);
			}
		}	
	}

	/**
	 * An AsyncTask that reloads data from a separate thread. 
	 */
	private class WidgetUpdateTask extends AsyncTask<Void, Void, WidgetData> {
		/**
		 * Holds the arguments from onUpdate so onPostExecute, back on the main thread, can apply
		 * the result to the same widgets.
		 */
		private Context context;
		private AppWidgetManager manager;
		private int[] ids;

		public WidgetUpdateTask(Context context, AppWidgetManager manager, int[] ids) {
			this.context = context;
			this.manager = manager;
			this.ids = ids;
		}

		@Override
		protected WidgetData doInBackground(Void... params) {
			Connection con;
			// Config.CANNED reads the bundled raw widget resource instead of the network, feeding
			// the same parsing below.
			if (Config.CANNED) {
				con = ConnectionFactory.openResource(context, R.raw.widget);
			} else {
				con = ConnectionFactory.getConnection(
						Config.urlWithPath(context, R.string.LOADING_PATH_WIDGET),
						RequestMethod.GET,
						null,
						null,
						null,
						true,
						true,
						false);
			}

			// An invalid connection returns null, which populate treats as no data.
			if (con.dataValid) {
				Node feed = NodeFactory.nodeFromBytes(con.data);
				WidgetData data = new WidgetData(feed);

				// Logos are fetched here rather than in populate because getLogoBitmapForUrl does
				// network I/O. Game states fill the away and home logos; the offseason fills
				// mediaLogo from the first headline's tricode, or clears it.
				if (data.state != State.OFFSEASON) {
					if ((!Config.isNHLApp()) && (!Config.isAHLApp())) {
						awayLogo = getLogoBitmapForUrl(LogoFactory.logoUrl(data.scoreData.awayTeam.triCode, BackgroundType.DARK));
						homeLogo = getLogoBitmapForUrl(LogoFactory.logoUrl(data.scoreData.homeTeam.triCode, BackgroundType.DARK));
					} else {
						awayLogo = getLogoBitmapForUrl(LogoFactory.logoUrl(data.gameData.awayTeam.triCode, BackgroundType.DARK));
						homeLogo = getLogoBitmapForUrl(LogoFactory.logoUrl(data.gameData.homeTeam.triCode, BackgroundType.DARK));
					}
				} else {
					if (data.mediaData != null && !data.mediaData.headlines.isEmpty()) {
						DLog.v("Widget", "Loading offseason widget logo for tricode: " + data.mediaData.headlines.get(0).triCode);
						mediaLogo = getLogoBitmapForUrl(LogoFactory.logoUrl(data.mediaData.headlines.get(0).triCode, BackgroundType.DARK));
					} else {
						mediaLogo = null;
					}

				}				
				return data;
			} else {
				// Data loading failed
				return null;
			}
		}

		/**
		 * Runs on the main thread once doInBackground returns, passing its result, possibly null,
		 * to populate.
		 */
		@Override
		protected void onPostExecute(WidgetData data) {
			populate(context, manager, ids, data);
		}
	}

	/**
	 * Returns a logo bitmap for a URL, or null on any failure. It first returns a stored bitmap
	 * whose recorded URL matches, and otherwise downloads with the two 30000 limits passed to the
	 * connection. Decoding is tried up to three times, each retry after an OutOfMemoryError using
	 * a larger sample size. Exceptions and a third memory failure are logged and give null, which
	 * the views treat as no logo.
	 */
	private Bitmap getLogoBitmapForUrl(String url) {
		// use cached bitmaps if possible
		if (homeLogoUrl != null && homeLogoUrl.equals(url)) {
			return homeLogo;
		} else if (awayLogoUrl != null && awayLogoUrl.equals(url)) {
			return awayLogo;
		} else if (mediaLogoUrl != null && mediaLogoUrl.equals(url)) {
			return mediaLogo;
		}

		try {
			Connection con = ConnectionFactory.getConnection(
					url,
					RequestMethod.GET,
					null,
					null,
					null,
					false,
					false,
					true,
					30000,
					30000);
			if (con.data != null) {
				// The first decode uses the sample size from the image's measured bounds.
				Options opts = getOpts(con.data);
				try {
					return BitmapFactory.decodeByteArray(con.data, 0, con.data.length, opts);
				} catch (OutOfMemoryError e) {
					DLog.e("Widget: Out of memory decoding ("+url+")", e);

					// try again with smaller opts
					try {
						// Each retry coarsens the sample, for example 1 becomes 2 on the second
						// try and 4 on the third.
						opts = getNextOpts(opts);
						return BitmapFactory.decodeByteArray(con.data, 0, con.data.length, opts);
					} catch (OutOfMemoryError e2) {
						DLog.e("Widget: Double Out of memory decoding ("+url+")", e2);
						try {
							opts = getNextOpts(opts);
							return BitmapFactory.decodeByteArray(con.data, 0, con.data.length, opts);
						} catch (OutOfMemoryError e3) {
							DLog.e("Widget: Triple Out of memory decoding ("+url+")", e3);
						}
					}
				}
			} else {
				DLog.v("Widget", "Connection data is null loading widget logo from url: " + url);
			}
		} catch (Exception e) {
			DLog.e("Error fetching widget logo from url: " + url, e);
		}

		return null;
	}

	/**
	 * Helper method to compute the appropriate options for BitmapFactory.
	 */
	private static Options getOpts(byte[] data) {
		// Decodes twice: this bounds-only pass reads the image size without allocating pixels, and
		// the caller does the real decode.
		Options opts = new Options();
		opts.inJustDecodeBounds=true;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);

		// calculate sample size
		int width = opts.outWidth;
		// The longest side divided by 320, rounded up: 800 by 600 gives ceil(2.5) = 3, and 200 by
		// 100 gives ceil(0.625) = 1.
		int height = opts.outHeight;
		int sampleSize = (int) Math.ceil((width > height ? width : height)/(double) IMAGE_MAX_SIZE);
		// With no readable dimensions the sides are zero or negative and the division rounds to 0,
		// so it is raised to 1, meaning full size.
		if (sampleSize == 0) {
			sampleSize = 1;
		}

		// A fresh Options resets inJustDecodeBounds to false, so the caller's decode produces real
		// pixels.
		opts = new Options();
		opts.inSampleSize = sampleSize;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		return opts;
	}

	/**
	 * Helper method to compute the more conservative options for BitmapFactory.
	 * 
	 * @param opts current BitmapFactory options
	 */
	private static Options getNextOpts(Options opts){
		// Maps the current sample size 0 to 1, 1 to 2 and 2 to 4; every other value maps to 4.
		int currentSampleSize = opts.inSampleSize;
		opts = new Options();
		switch(currentSampleSize){
		case 0:
			opts.inSampleSize = 1;
			break;
		case 1:
			opts.inSampleSize = 2;
			break;
		case 2:
			opts.inSampleSize = 4;			
			break;
		default:
			opts.inSampleSize = 4;			
			break;
		}
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		return opts;
	}

	/**
	 * Renders the text in the given font and color into a bitmap, ellipsized to the widget width.
	 */
	public static Bitmap getFontBitmap(Context c, String text, int color, FONTS fonts, float size) {

		//Some of these values might need tweaking depending on text sizes/fonts etc..
		int FONT_SIZE = convertDiptoPix(c, size);
		// Text is capped at three quarters of the widget_min_width dimension and cut with a
		// trailing ellipsis when it is longer.
		int MAX_WIDTH = (int)Math.round(c.getResources().getDimension(R.dimen.widget_min_width) * 0.75);
		// font thickness
		int padding = FONT_SIZE/9;

		TextPaint paint = new TextPaint();
		String s = "fonts/League Gothic.otf";

		switch(fonts) {
		case MAVEN:
			s = "fonts/Maven Pro Regular.otf";	
			break;
		case MAVEN_BOLD:
			s = "fonts/Maven Pro Bold.otf";	
			break;
		default:
			s = "fonts/League Gothic.otf";
			break;
		}

		// The typeface is loaded from assets on every call; the switch above falls back to League
		// Gothic for LEAGUE.
		Typeface tf = Typeface.createFromAsset(c.getAssets(),s);
		paint.setAntiAlias(true);
		paint.setTypeface(tf);
		paint.setColor( c.getResources().getColor(color) );
		paint.setTextSize( FONT_SIZE );

		String displayText = TextUtils.ellipsize(text,paint, 
				MAX_WIDTH, 
				TextUtils.TruncateAt.END).toString();

		// The bitmap width is the measured text plus padding of a ninth of the font size on each
		// side. For example, size 20 at a density of 2 gives a 40 px font, padding 4 and a height
		// of 53 px. The baseline at y = FONT_SIZE leaves the lower quarter of that height for
		// descenders.
		int textWidth = (int) (paint.measureText(displayText) + padding * 2);
		int height = (int) (FONT_SIZE / 0.75);	

		// ARGB_4444 keeps an alpha channel, so only the glyphs are drawn and the rest of the
		// bitmap stays transparent.
		Bitmap bitmap = Bitmap.createBitmap(textWidth, height, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);

		canvas.drawText(displayText, padding, FONT_SIZE, paint);

		return bitmap;
	}

	/**
	 * Converts dp to pixels for the current display and truncates toward zero, for example 10 dp
	 * at density 1.5 gives 15.
	 */
	public static int convertDiptoPix(Context context, float dip){
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

	/**
	 * enumeration of available fonts, don't forget to add to switch statement in {@link #getFontBitmap}
	 */
	private enum FONTS {
		/**
		 * LEAGUE is also the fallback face in getFontBitmap's switch.
		 */
		LEAGUE,
		MAVEN,
		MAVEN_BOLD
	}

	/**
	 * Starts WidgetUpdateService; populate calls this only for a live game with autoupdate on.
	 */
	private void startAutoupdating(Context context){
		context.startService(new Intent(context, WidgetUpdateService.class));
	}

	/**
	 * Stops the same service; populate calls it for every non-live state or when autoupdate is
	 * off.
	 */
	private void stopAutoupdating(Context context){
		context.stopService(new Intent(context, WidgetUpdateService.class));
	}

	/**
	 * Sets a one-shot RTC alarm, which does not wake a sleeping device, for interval milliseconds
	 * from now. Because the PendingIntent always has request code 0 and the same action, each call
	 * replaces any pending alarm instead of adding one. When it fires, onReceive gets
	 * ACTION_UPDATE and the fetch cycle runs again.
	 */
	private void scheduleUpdate(Context context, long interval) {
		Intent intent = new Intent(context, NBAAppWidget.class);
		intent.setAction(ACTION_UPDATE);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC, System.currentTimeMillis() + interval, sender);
	}
}

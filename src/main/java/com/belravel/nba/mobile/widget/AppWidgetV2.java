/*
 * Drives a home screen app widget that shows one or two tiles of live content fetched from the
 * app's backend. Update broadcasts, alarms and resizes all funnel into dispatchUpdates, which
 * loads the stored row count and the endpoint paths and then calls update for each widget id.
 * update fetches the home document on an io thread, takes the pair of tiles it names and hands
 * each tile to addViewTo. addViewTo sends each tile to a media, game, draft or loading builder;
 * each builder adds its RemoteViews into one shared layout and pushes that layout to the
 * AppWidgetManager once its own data arrives. The game state decides the refresh: final games stop
 * WidgetV2UpdateService, games in progress start it and previews set an alarm for the start time,
 * while cleanUp undoes the subscriptions, the alarm and the service when widgets go away.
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
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.draft.results.data.HomeDraftData;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DraftResolver;
import com.belravel.nfl.mobile.widget.NFLAppWidget;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Home screen app widget.
 *
 * For each widget the HOME endpoint is loaded first; its widget data names the views to show.
 * A single row widget draws the first view, a double row widget draws the first and second view.
 *
 *  Each view is one of:
 *      -> MEDIA: the first media item with a thumbnail, the title, time, and type
 *      -> SCHEDULE / SCOREBOARD: a game, drawn depending on its state:
 *          -> During preview of game, displays team records for both home and away teams
 *          -> During game, displays current score for both home and away teams
 *          -> After the game, displays the period scores and totals
 *      -> DRAFT: up to 2 draft picks with round, pick, title, description and a team logo
 *  Any other view type is drawn as a loading view.
 */
public class AppWidgetV2 extends AppWidgetProvider {

    /**
     * Prefix for every log message from this widget; the error messages append a dash and a short
     * context to it.
     */
    public static final String TAG = "YC_WIDGET";
    static int count;
    /**
     * Row count that update uses to choose between the single and double layout. It is 1 until
     * dispatchUpdates reloads it from preferences or onAppWidgetOptionsChanged recomputes it from
     * the widget height.
     */
    private int ROWS = 1; //default to 1 row

    /**
     * The two tile descriptions last taken from the home data. Both start as LOADING, so until
     * home data with both members arrives, addViewTo draws loading views. Incomplete home data
     * leaves the previous pair in place.
     */
    private Pair<WidgetView, WidgetView> views = new Pair(new WidgetView(WidgetViewType.LOADING, ""), new WidgetView(WidgetViewType.LOADING, "")); //last loaded views

    public static final String ACTION_UPDATE = "com.belravel.appwidget.setData";
    /**
     * Action of the alarm broadcast scheduled for a preview game's start time. onReceive answers
     * it by starting the update service, and cleanUp matches it to cancel that alarm.
     */
    public static final String ACTION_START_AUTOUPDATE = "com.belravel.appwidget.autoupdate";
    /**
     * Preferences file that holds the row count so it survives between broadcasts; the key below
     * stores the value computed from the widget height.
     */
    private static final String PREFS_FILE_NAME = "belravel app widget preferences file name";
    private static final String PREF_ROWS = "belravel app widget preference rows";
    /**
     * Opened lazily by dispatchUpdates on first use and reused afterwards.
     */
    private SharedPreferences prefs;
    // request codes for the widget's pending intents
    public static final int REQUEST_HOME = 0;
    public static final int REQUEST_MEDIA = 1;
    public static final int REQUEST_SCHEDULE = 2;
    public static final int REQUEST_DRAFT = 3;
    /**
     * REQUEST_MEDIA1 and REQUEST_MEDIA2 also serve as the tile position passed to addMediaView: 1
     * for the single or top tile, 2 for the bottom tile.
     */
    public static final int REQUEST_MEDIA1 = 1;
    public static final int REQUEST_MEDIA2 = 2;

    /**
     * Parsed once from Config. Each request concatenates its string form with an endpoint path
     * and, for media and games, with the tile's id.
     */
    private Uri BASE_URL;
    /**
     * The endpoint paths are static and filled from string resources by the first dispatchUpdates
     * that finds them empty, so later instances reuse them without reading resources again.
     */
    private static String ENDPOINT_HOME = "";
    private static String ENDPOINT_MEDIA = "";
    private static String ENDPOINT_SCHEDULE = "";

    /**
     * Handles for the running requests, kept so cleanUp can unsubscribe them. Each new request
     * replaces the stored handle, so when several widgets or tiles load at once only the latest
     * handle of each kind is held.
     */
    private Subscription widgetSubscription;
    private Subscription mediaSubscription;
    private Subscription scheduleSubscription;
    private Subscription draftSubscription;

    /**
     * Redraws all the given widgets
     * @param context
     * @param appWidgetManager
     * @param appWidgetIds
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Both onUpdate and the update branch of onReceive go through dispatchUpdates, which
        // prepares the shared fields before any request starts.
        dispatchUpdates(context, appWidgetManager, appWidgetIds);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Chooses the provider class to address: NFLAppWidget when Config reports the NFL app,
     * otherwise this class. The widget id lookup and the autoupdate alarm intents both go through
     * it, so they target the same component.
     */
    public static Class<?> getWidgetClass() {
        return (Config.isNFLApp() ? NFLAppWidget.class : AppWidgetV2.class);
    }

    /**
     * On receive gets called on "android.appwidget.action.APPWIDGET_UPDATE", or "android.appwidget.action.APPWIDGET_DELETED",
     * or "com.belravel.appwidget.autoupdate"
     * @param context standard context
     * @param intent - was used from the application, that tells us what triggered the onReceive to get called
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action skips every branch and goes straight to the base class.
        String action = intent.getAction();
        if (action != null) {
            // An update broadcast redraws every widget of the chosen provider class, not only the
            // ids carried in the intent.
            if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                DLog.v(TAG, "Got widget setData broadcast");
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidgetV2.getWidgetClass()));
                dispatchUpdates(context, appWidgetManager, appWidgetIds);
            } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
                // Removal tears down the requests, the preview alarm and the update service.
                cleanUp(context);
            } else if (action.equals(ACTION_START_AUTOUPDATE)) {
                DLog.v(TAG, "Got widget autoupdate broadcast");
                // Reached when the preview alarm set in addScheduleView fires at game start; it
                // starts the periodic update service.
                startAutoupdating(context);
            }
        }
        // The base AppWidgetProvider then routes the standard widget actions to onUpdate,
        // onDeleted, onDisabled and onAppWidgetOptionsChanged, so those callbacks also run after
        // the branches above.
        super.onReceive(context, intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // cleanUp is not per id, so deleting any one widget stops the requests, the alarm and the
        // service for all of them.
        cleanUp(context);
        super.onDeleted(context, appWidgetIds);
    }
    @Override
    public void onDisabled(Context context) {
        // Runs when the last widget of this provider is removed and does the same teardown as
        // deletion.
        cleanUp(context);
        super.onDisabled(context);
    }
    /**
     * Unsubscribes from all loading data subscriptions if they exist and are not unsubscribed,
     * cancels the scheduled autoupdate alarm and stops the update service
     * @param context
     */
    private void cleanUp(Context context) {
        // Each subscription is unsubscribed only if one was created and is still active, so a
        // repeated cleanUp, as when a delete reaches both onReceive and onDeleted, leaves finished
        // ones alone.
        if (widgetSubscription != null && !widgetSubscription.isUnsubscribed()) {
            widgetSubscription.unsubscribe();
        }
        if (mediaSubscription != null && !mediaSubscription.isUnsubscribed()) {
            mediaSubscription.unsubscribe();
        }
        if (scheduleSubscription != null && !scheduleSubscription.isUnsubscribed()) {
            scheduleSubscription.unsubscribe();
        }
        if (draftSubscription != null && !draftSubscription.isUnsubscribed()) {
            draftSubscription.unsubscribe();
        }

        // Rebuilds the same intent identity used when the preview alarm was set (provider class,
        // autoupdate action, request code 0), so the PendingIntent lookup finds that alarm.
        Intent cancelAlarm = new Intent(context, getWidgetClass());
        cancelAlarm.setAction(ACTION_START_AUTOUPDATE);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so this only tests
        // whether the alarm intent already exists.
        boolean alarmUp = (PendingIntent.getBroadcast(context, 0, cancelAlarm,
                PendingIntent.FLAG_NO_CREATE) != null);

        if (alarmUp) {
            // With the existing PendingIntent fetched, AlarmManager.cancel removes any alarm that
            // was set with a matching intent.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, cancelAlarm,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        }

        // The update service is stopped whether or not an alarm was found.
        stopAutoupdating(context);
    }

    /**
     * Stores the number of rows that fit the widget's new height and redraws the widget
     * @param context
     * @param appWidgetManager
     * @param appWidgetId
     * @param newOptions
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // The height is read back from the manager's current options rather than from newOptions.
        // Under 110 gives one row, so a widget with a minimum height of 100 draws one tile and one
        // with 120 draws two.
        int minHeight = appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        ROWS = (minHeight < 110) ? 1: 2;
        // The row count must be stored because dispatchUpdates reloads ROWS from preferences
        // before every redraw; without this the value set just above would be replaced by the old
        // stored one. commit writes synchronously, so the value is in place before the redraw
        // below reads it.
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(PREF_ROWS, ROWS);
        edit.commit();
        // Only the resized widget is redrawn.
        dispatchUpdates(context, appWidgetManager, new int[] { appWidgetId });
    }
    /**
     * In the case that onReceive (or some other method) needs to call functions from onUpdate
     * @param context context
     * @param appWidgetManager appWidgetManager
     * @param appWidgetIds appWidgetIds
     */
    private void dispatchUpdates(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // This lazy setup of the preferences, base URL and endpoint paths must finish before
        // update runs, because update's requests read these fields.
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        }
        // Reloaded on every dispatch, with one row as the default when nothing has been stored
        // yet.
        ROWS = prefs.getInt(PREF_ROWS, 1);
        if (BASE_URL == null) {
            BASE_URL = Uri.parse(Config.getBaseUrl());
        }
        if (TextUtils.isEmpty(ENDPOINT_HOME)) {
            ENDPOINT_HOME = context.getString(R.string.LOADING_PATH_HOME);
        }
        if (TextUtils.isEmpty(ENDPOINT_MEDIA)) {
            ENDPOINT_MEDIA = context.getString(R.string.LOADING_PATH_MEDIA_ITEM);
        }
        if (TextUtils.isEmpty(ENDPOINT_SCHEDULE)) {
            ENDPOINT_SCHEDULE = context.getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE);
        }
        // Each id gets its own home request and its own redraw; an empty array does nothing.
        for (int i=0; i<appWidgetIds.length; i++) {
            update(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    /**
     * Updates the widget with the specified id
     * @param context current context
     * @param appWidgetManager used for updating home screen remoteviews
     * @param id specified id to update
     */
    private void update(final Context context, final AppWidgetManager appWidgetManager, final int id) {
        // The home request runs on an io thread via subscribeOn. No observeOn follows, so onNext
        // and the start of each tile builder also run on that io thread; the builders switch
        // threads themselves where they need to.
        widgetSubscription = Observable.fromCallable(new Callable<Connection>() {
            @Override
            public Connection call() throws Exception {
                return ConnectionFactory.getConnection(String.valueOf(BASE_URL) + ENDPOINT_HOME, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
            }
        })
        .map(new Func1<Connection, HomeData>() {
            @Override
            public HomeData call(Connection connection) {
                // A failed response becomes an exception, so the subscriber's onError logs it and
                // nothing is redrawn; the widget keeps whatever it showed before.
                if (connection.successfulResponse()) {
                    Node homeNode = NodeFactory.nodeFromBytes(connection.data);
                    return new HomeData(homeNode);
                } else if  (connection.code == 103) {
                    DLog.v(TAG, "Received error 103.  Rescheduling widget setData in 30s");
                    startAutoupdating(context, 30*1000);
                    throw new RuntimeException("Error connecting to HOME endpoint because network connection is not available.  Code: " + connection.code + ", " + connection.exception);
                }
                else {
                    throw new RuntimeException("Error connecting to HOME endpoint.  Code: " + connection.code + ", " + connection.exception);
                }
            }
        }).subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<HomeData>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // Every failure of the home chain, including code 103, ends here without a redraw.
                DLog.e(TAG + " - Error retrieving home data", e);
            }

            @Override
            public void onNext(final HomeData homeData) {
                // widgetData names the two tiles; each WidgetView pairs a type with the id that
                // the media and game requests append to their URLs.
                HomeWidgetData widgetData = homeData.widgetData;
                // Both tiles must be present to replace views; otherwise the previous pair, at
                // first two LOADING views, is drawn again.
                if (widgetData != null && widgetData.first != null && widgetData.second != null) {
                    views = new Pair(widgetData.first, widgetData.second);
                    DLog.v(TAG, "Updated view types: " + views.first.type + ", " + views.second.type);
                } else {
                    DLog.v(TAG, "Unable to setData view types because widget data or its members was null");
                }

                String packageName = context.getPackageName();
                if (ROWS == 1) {
                    DLog.v(TAG, "Draw single item widget");
                    // A fresh RemoteViews is built on each redraw, and removeAllViews clears the
                    // container first, so the tiles added by this pass replace those of the last
                    // pass instead of piling up.
                    RemoteViews layout = new RemoteViews(packageName, R.layout.widget_single);
                    layout.removeAllViews(R.id.widget_container);
                    // In the single layout only the first tile is drawn, with tile position 1.
                    addViewTo(layout, R.id.widget_container, appWidgetManager, context, views.first, homeData, packageName, id, REQUEST_MEDIA1);
                } else {
                    DLog.v(TAG, "Draw double item widget");
                    // Both tiles are added into this one layout object, and each builder pushes
                    // the whole layout when its own data arrives. The first to finish shows its
                    // tile with the other container still empty; the second push shows both tiles.
                    RemoteViews layout = new RemoteViews(packageName, R.layout.widget_double);
                    layout.removeAllViews(R.id.widget_top_item);
                    layout.removeAllViews(R.id.widget_bottom_item);
                    addViewTo(layout, R.id.widget_top_item, appWidgetManager, context, views.first, homeData, packageName, id, REQUEST_MEDIA1);
                    addViewTo(layout, R.id.widget_bottom_item, appWidgetManager, context, views.second, homeData, packageName, id, REQUEST_MEDIA2);
                }

                /* Cancel the autoUpdate if we don't need it */

                if (views.first.type != WidgetViewType.SCHEDULE && views.second.type != WidgetViewType.SCHEDULE && views.first.type != WidgetViewType.SCOREBOARD && views.second.type != WidgetViewType.SCOREBOARD) {
                    stopAutoupdating(context);
                }
            }
        });
    }

    /**
     * Main view manager function to add more views.  Formulated to facilitate async load of some views without disrupting others.
     * Depending on ViewType, the correct block of remoteviews configurations will be run.
     * @param layout the layout containing the subview
     * @param container_id the prefix container id in the widget root layout
     * @param appWidgetManager for view updates
     * @param context current context
     * @param view the view to add
     * @param homeData the home data for draft items
     * @param packageName packagename for remoteview application
     * @param id the id for remoteview application
     * @param mediaItemNumber the number of the media item 1 or 2
     */
    private void addViewTo(RemoteViews layout, int container_id, final AppWidgetManager appWidgetManager, Context context, WidgetView view, final HomeData homeData, String packageName, final int id, int mediaItemNumber) {
        // SCHEDULE and SCOREBOARD share one game builder, MEDIA alone receives the tile position,
        // DRAFT draws from the home data already loaded, and any other type, including LOADING,
        // gets the loading view.
        switch (view.type) {
            case MEDIA:
                addMediaView(layout, container_id, appWidgetManager, context, view, packageName, id, mediaItemNumber);
                break;
            case SCHEDULE:
                addScheduleView(layout, container_id, appWidgetManager, context, view, packageName, id);
                break;
            case SCOREBOARD:
                addScheduleView(layout, container_id, appWidgetManager, context, view, packageName, id);
                break;
            case DRAFT:
                addDraftView(layout, container_id, appWidgetManager, context, view, homeData, packageName, id);
                break;
            default:
                addLoadingView(layout, container_id, appWidgetManager, context, packageName, id);
                break;
        }
    }

    /**
     * Adds a loading view that opens the app when clicked
     * @param layout the root layout that will have this view inserted as a child
     * @param container_id the id of the view in the context of the root layout
     * @param appWidgetManager for view updates
     * @param context current context
     * @param packageName the package name for remoteview application
     * @param id the id for remoteview application
     */
    private void addLoadingView(final RemoteViews layout, final int container_id, final AppWidgetManager appWidgetManager, final Context context, final String packageName, int id) {
        try {
            // The loading tile opens the app's launcher activity when tapped.
            RemoteViews loadingLayout = new RemoteViews(packageName, R.layout.widget_loading_v2);

            loadingLayout.setOnClickPendingIntent(R.id.widget_loading_root,
                    PendingIntent.getActivity(
                            context,
                            REQUEST_HOME,
                            context.getPackageManager().getLaunchIntentForPackage(packageName),
                            PendingIntent.FLAG_UPDATE_CURRENT));

            layout.addView(container_id, loadingLayout);
            // Pushes the whole shared layout, including any tile that another builder already
            // added to it.
            appWidgetManager.updateAppWidget(id, layout);
        }
        catch (Exception ex) {
            // Any exception while building or pushing the loading tile is only logged, and the
            // widget keeps its previous content.
            DLog.e(TAG + " - Error adding loading view", ex);
        }
    }

    /**
     * Adds a media item view to this appwidget view
     * @param layout the root layout that will have this view inserted as a child
     * @param container_id the id of the view in the context of the root layout
     * @param appWidgetManager for view updates
     * @param context current context
     * @param packageName the id for remoteview application
     * @param mediaItemNumber the media item number (1 or 2)
     */
    private void addMediaView(final RemoteViews layout, final int container_id, final AppWidgetManager appWidgetManager, final Context context, final WidgetView view, final String packageName, final int id, final int mediaItemNumber) {
        // Fetches the media document for the tile's id and then its thumbnail, both on io threads,
        // and draws on the main thread.
        mediaSubscription = Observable.fromCallable(new Callable<Connection>() {
            @Override
            public Connection call() throws Exception {
                return ConnectionFactory.getConnection(String.valueOf(BASE_URL) + ENDPOINT_MEDIA + view.id, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
            }
        })
        .map(new Func1<Connection, MediaData>() {
            @Override
            public MediaData call(Connection connection) {
                if (connection.successfulResponse()) {
                    Node mediaNode = NodeFactory.nodeFromBytes(connection.data);
                    return new MediaData(mediaNode);
                } else {
                    throw new RuntimeException("Error connecting to MEDIA endpoint.  Code: " + connection.code + ", " + connection.exception);
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map(new Func1<MediaData, Pair<MediaData, Bitmap>>() {
            @Override
            public Pair<MediaData, Bitmap> call(MediaData mediaData) {
                try {
                    // Picasso's get blocks until the first item of the first media group has its
                    // thumbnail loaded, which is why this step runs on an io thread.
                    return new Pair(mediaData, Picasso.get().load(mediaData.get(0).get(0).thumbUrl).get());
                } catch (Exception e) {
                    // Any failure here, including an empty media list that makes get(0) throw,
                    // falls back to the app icon so the data still reaches onNext.
                    DLog.e(TAG + " -- error loading media image bitmap", e);
                    return new Pair(mediaData, BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
                }
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Pair<MediaData, Bitmap>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // A failed media request or parse puts the loading tile in this tile's container
                // instead.
                DLog.e(TAG + " - Error loading widget media layout", e);
                addLoadingView(layout, container_id, appWidgetManager, context, packageName, id);
            }

            @Override
            public void onNext(Pair<MediaData, Bitmap> data) {
                // Empty media data, or an empty first group, gives the loading view. Because of
                // the fallback above, an empty list arrives here rather than in onError.
                if (data == null || data.first.isEmpty() || data.first.get(0).isEmpty()) {
                    DLog.v(TAG,"Media data has no media groups, so defaulting to loading layout");
                    addLoadingView(layout, container_id, appWidgetManager, context, packageName, id);
                } else {
                    MediaItem mediaItem = data.first.get(0).get(0);
                    RemoteViews remoteViews = new RemoteViews(packageName, R.layout.widget_media_item);
                    remoteViews.setTextViewText(R.id.widget_media_title, mediaItem.title);
                    remoteViews.setTextViewText(R.id.widget_media_time, mediaItem.time_formatted);
                    remoteViews.setTextViewText(R.id.widget_media_type, MediaItem.Type.toReadableType(mediaItem.type));
                    remoteViews.setImageViewBitmap(R.id.widget_media_thumbnail, data.second);

                    // getActivities starts both intents together, so the media player opens with
                    // the home activity beneath it in the back stack.
                    Intent homeIntent = new Intent(context, NBAHomeActivity.class);
                    // Both branches build the same pending intent except for the action string.
                    // The differing actions make the two media intents unequal, so despite the
                    // shared request code, FLAG_UPDATE_CURRENT on one tile does not overwrite the
                    // item the other tile opens.
                    if (mediaItemNumber == REQUEST_MEDIA1) {
                        Intent mediaIntent = MediaActivity.getIntentToPlayMediaItem(context, mediaItem, mediaItem.getResourceMajor());
                        mediaIntent.setAction("MEDIA_ITEM_1");
                        remoteViews.setOnClickPendingIntent(R.id.widget_media_root,
                                PendingIntent.getActivities(
                                        context,
                                        REQUEST_MEDIA1,
                                        new Intent[]{homeIntent, mediaIntent},
                                        PendingIntent.FLAG_UPDATE_CURRENT));
                    } else {
                        Intent mediaIntent = MediaActivity.getIntentToPlayMediaItem(context, mediaItem, mediaItem.getResourceMajor());
                        mediaIntent.setAction("MEDIA_ITEM_2");
                        remoteViews.setOnClickPendingIntent(R.id.widget_media_root,
                                PendingIntent.getActivities(
                                        context,
                                        REQUEST_MEDIA1,
                                        new Intent[]{homeIntent, mediaIntent},
                                        PendingIntent.FLAG_UPDATE_CURRENT));
                    }

                    layout.addView(container_id, remoteViews);
                    // Pushes the shared layout with this media tile added to it.
                    appWidgetManager.updateAppWidget(id, layout);
                }
            }
        });
    }


    /**
     * Adds a game widget to this appwidget view
     * @param layout the root layout that will have this view inserted as a child
     * @param container_id the id of the view in the context of the root layout
     * @param appWidgetManager for view updates
     * @param context current context
     * @param packageName the id for remoteview application
     */
    private void addScheduleView(final RemoteViews layout, final int container_id, final AppWidgetManager appWidgetManager, final Context context, final WidgetView view, final String packageName, final int id) {
        // Fetches the box score for the tile's game id, then loads the home and away logos one
        // after the other on io threads, and draws on the main thread.
        scheduleSubscription = Observable.fromCallable(new Callable<Connection>() {
            @Override
            public Connection call() throws Exception {
                return ConnectionFactory.getConnection(String.valueOf(BASE_URL) + ENDPOINT_SCHEDULE + view.id, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
            }
        })
        .map(new Func1<Connection, BoxScoreData>() {
            @Override
            public BoxScoreData call(Connection connection) {
                if (connection.successfulResponse()) {
                    Node scheduleNode = NodeFactory.nodeFromBytes(connection.data);
                    return new BoxScoreData(scheduleNode);
                } else {
                    throw new RuntimeException("Error connecting to SCHEDULE endpoint.  Code: " + connection.code + ", " + connection.exception);
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map(new Func1<BoxScoreData, ScheduleItem>() {
            @Override
            public ScheduleItem call(BoxScoreData boxData) {
                // The two logo loads are wrapped separately, so a failed home logo still lets the
                // away logo load. Each is a light background logo keyed by the team's tri code,
                // and a failed load leaves that bitmap null.
                ScheduleItem scheduleItem = new ScheduleItem(boxData);
                try {
                    scheduleItem.homeLogo = Picasso.get().load(LogoFactory.logoUrl(boxData.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT)).get();
                } catch (Exception e) {
                    DLog.e(TAG + " -- error loading home logo bitmap", e);
                }
                return scheduleItem;
            }
        })
        .map(new Func1<ScheduleItem, ScheduleItem>() {
            @Override
            public ScheduleItem call(ScheduleItem scheduleItem) {
                try {
                    scheduleItem.awayLogo = Picasso.get().load(LogoFactory.logoUrl(scheduleItem.boxData.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT)).get();
                } catch (Exception e) {
                    DLog.e(TAG + " -- error loading away team logo bitmap", e);
                }
                return scheduleItem;
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ScheduleItem>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // A failed box score request or parse puts the loading tile in this tile's
                // container instead.
                DLog.e(TAG + " - Error loading widget schedule layout", e);
                addLoadingView(layout, container_id, appWidgetManager, context, packageName, id);
            }

            @Override
            public void onNext(ScheduleItem scheduleItem) {
                if (scheduleItem == null) {
                    DLog.v(TAG, "Box score data is null so returning loading view");
                    addLoadingView(layout, container_id, appWidgetManager, context, packageName, id);
                } else {
                    RemoteViews remote_views;
                    // There are three layouts by box state: PREVIEW shows the formatted start date
                    // with each team's record, FINAL shows the period and total scores, and every
                    // other state shows the live game state with the current scores.
                    if (scheduleItem.boxData.box_state == BoxScoreData.BoxState.PREVIEW) {
                        remote_views = new RemoteViews(packageName, R.layout.widget_pregame);
                        remote_views.setTextViewText(R.id.widget_game_state, scheduleItem.boxData.date_time_formatted_dow);
                        remote_views.setTextViewText(R.id.widget_game_away_text, scheduleItem.boxData.awayTeam.record);
                        remote_views.setTextViewText(R.id.widget_game_home_text, scheduleItem.boxData.homeTeam.record);
                    } else if (scheduleItem.boxData.box_state == BoxScoreData.BoxState.FINAL) {
                        remote_views = new RemoteViews(packageName, R.layout.widget_postgame);

                        // Periods ONE and TWO and the TOTAL are always written; THREE, FOUR and OT
                        // are written only when the periods map holds them and hidden otherwise. A
                        // box with periods ONE to FOUR and no OT shows four period columns and the
                        // total, with the OT cells gone.
                        BoxScoreBoxData boxData = scheduleItem.boxData.boxData;
                        remote_views.setTextViewText(R.id.widget_postgame_away_score_one, boxData.getScore(BoxScoreBoxPeriod.Column.ONE, BoxScoreBoxData.Team.AWAY));
                        remote_views.setTextViewText(R.id.widget_postgame_home_score_one, boxData.getScore(BoxScoreBoxPeriod.Column.ONE, BoxScoreBoxData.Team.HOME));

                        remote_views.setTextViewText(R.id.widget_postgame_away_score_two, boxData.getScore(BoxScoreBoxPeriod.Column.TWO, BoxScoreBoxData.Team.AWAY));
                        remote_views.setTextViewText(R.id.widget_postgame_home_score_two, boxData.getScore(BoxScoreBoxPeriod.Column.TWO, BoxScoreBoxData.Team.HOME));

                        if (boxData.periods.containsKey(BoxScoreBoxPeriod.Column.THREE)) {
                            remote_views.setTextViewText(R.id.widget_postgame_away_score_three, boxData.getScore(BoxScoreBoxPeriod.Column.THREE, BoxScoreBoxData.Team.AWAY));
                            remote_views.setTextViewText(R.id.widget_postgame_home_score_three, boxData.getScore(BoxScoreBoxPeriod.Column.THREE, BoxScoreBoxData.Team.HOME));
                        } else {
                            remote_views.setViewVisibility(R.id.widget_postgame_away_score_three, View.GONE);
                            remote_views.setViewVisibility(R.id.widget_postgame_home_score_three, View.GONE);
                        }

                        if (boxData.periods.containsKey(BoxScoreBoxPeriod.Column.FOUR)) {
                            remote_views.setTextViewText(R.id.widget_postgame_away_score_four, boxData.getScore(BoxScoreBoxPeriod.Column.FOUR, BoxScoreBoxData.Team.AWAY));
                            remote_views.setTextViewText(R.id.widget_postgame_home_score_four, boxData.getScore(BoxScoreBoxPeriod.Column.FOUR, BoxScoreBoxData.Team.HOME));
                        } else {
                            remote_views.setViewVisibility(R.id.widget_postgame_away_score_four, View.GONE);
                            remote_views.setViewVisibility(R.id.widget_postgame_home_score_four, View.GONE);
                        }

                        if (boxData.periods.containsKey(BoxScoreBoxPeriod.Column.OT)) {
                            remote_views.setTextViewText(R.id.widget_postgame_away_score_ot, boxData.getScore(BoxScoreBoxPeriod.Column.OT, BoxScoreBoxData.Team.AWAY));
                            remote_views.setTextViewText(R.id.widget_postgame_home_score_ot, boxData.getScore(BoxScoreBoxPeriod.Column.OT, BoxScoreBoxData.Team.HOME));
                        } else {
                            remote_views.setViewVisibility(R.id.widget_postgame_away_score_ot, View.GONE);
                            remote_views.setViewVisibility(R.id.widget_postgame_home_score_ot, View.GONE);
                        }

                        remote_views.setTextViewText(R.id.widget_postgame_away_score_total, boxData.getScore(BoxScoreBoxPeriod.Column.TOTAL, BoxScoreBoxData.Team.AWAY));
                        remote_views.setTextViewText(R.id.widget_postgame_home_score_total, boxData.getScore(BoxScoreBoxPeriod.Column.TOTAL, BoxScoreBoxData.Team.HOME));

                    } else {
                        remote_views = new RemoteViews(packageName, R.layout.widget_ingame);
                        remote_views.setTextViewText(R.id.widget_game_state, scheduleItem.boxData.game_state);
                        remote_views.setTextViewText(R.id.widget_game_away_text, scheduleItem.boxData.awayTeam.score);
                        remote_views.setTextViewText(R.id.widget_game_home_text, scheduleItem.boxData.homeTeam.score);
                    }

                    // The logos are set on whichever of the three layouts was chosen; a null logo
                    // from a failed load is passed on as is.
                    remote_views.setImageViewBitmap(R.id.widget_game_home_logo, scheduleItem.homeLogo);
                    remote_views.setImageViewBitmap(R.id.widget_game_away_logo, scheduleItem.awayLogo);

                    // The launch intent carries no game id. The id goes into the static
                    // LAUNCH_BOX_ID fields of both home activities instead, so the last game tile
                    // drawn sets the value those fields hold.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    HomeActivity.LAUNCH_BOX_ID = scheduleItem.boxData.gameId;
                    NBAHomeActivity.LAUNCH_BOX_ID = scheduleItem.boxData.gameId;
                    remote_views.setOnClickPendingIntent(R.id.widget_game_root,
                            PendingIntent.getActivity(
                                    context,
                                    REQUEST_SCHEDULE,
                                    intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT));

                    layout.addView(container_id, remote_views);
                    // Pushes the shared layout with this game tile added to it.
                    appWidgetManager.updateAppWidget(id, layout);

                    // The refresh follows the game: a FINAL game stops the update service, a
                    // PREVIEW schedules one start-of-game alarm, and any other state starts the
                    // service.
                    if (scheduleItem.boxData.box_state == BoxScoreData.BoxState.FINAL) {
                        stopAutoupdating(context);
                    } else if (scheduleItem.boxData.box_state == BoxScoreData.BoxState.PREVIEW) {
                        Intent alarmIntent = new Intent(context, getWidgetClass());
                        alarmIntent.setAction(ACTION_START_AUTOUPDATE);
                        // The alarm is set only if no matching PendingIntent exists yet, so
                        // repeated preview draws do not move it to a new time.
                        boolean alarmUp = (PendingIntent.getBroadcast(context, 0, alarmIntent,
                                PendingIntent.FLAG_NO_CREATE) != null);

                        if (!alarmUp) {
                            // Created with request code 0 and the autoupdate action, which is the
                            // identity that the check above and cleanUp look up.
                            PendingIntent sender = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            // RTC fires at the game's start time in wall-clock milliseconds
                            // without waking the device; its broadcast comes back to onReceive as
                            // ACTION_START_AUTOUPDATE.
                            am.set(AlarmManager.RTC, scheduleItem.boxData.mGameDateTime.getTime(), sender);
                        }
                    } else {
                        startAutoupdating(context);
                    }
                    
                }
            }
        });
    }

    /**
     * Adds a draft widget view to the app widget
     * @param layout root layout that will have the draft view as a child
     * @param container_id the id of the view in the context of the root layout
     * @param appWidgetManager for view updates
     * @param context current context
     * @param homeData the whole home data
     * @param packageName the package name of the app
     */
    private void addDraftView(final RemoteViews layout, final int container_id, final AppWidgetManager appWidgetManager, final Context context, final WidgetView view, final HomeData homeData, final String packageName, final int id) {
        // Shared between the io map that fills it and the main-thread onNext that reads it. Slot i
        // holds the light logo of pick i, for at most two picks.
        final Bitmap[] pickLogos = new Bitmap[2];
        // A draft tile makes no request of its own: it reuses the home data and only loads logos
        // on an io thread.
        draftSubscription = Observable.just(homeData)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map(new Func1<HomeData, Pair<HomeData, Bitmap>>() {
            @Override
            public Pair<HomeData, Bitmap> call(HomeData homeData) {
                // The loop condition also stops on null home data or null draft data, leaving both
                // logo slots null.
                for (int i = 0; homeData != null && homeData.draftData != null && i < Math.min(2, homeData.draftData.size()); ++i) {
                    try {
                        pickLogos[i] = Picasso.get().load(Uri.parse(LogoFactory.logoUrl(homeData.draftData.get(i).tricode, LogoFactory.BackgroundType.LIGHT))).get();
                    } catch (Exception e) {
                        DLog.e(TAG + " -- error loading draft pick logo bitmap", e);
                    }
                }
                // This load throws when the draft data is null or empty, and the catch turns that
                // into the app icon, so the pair still reaches onNext, where missing draft data
                // gives the loading view.
                try {
                   return new Pair(homeData, Picasso.get().load(LogoFactory.logoUrl(homeData.draftData.get(0).tricode, LogoFactory.BackgroundType.DARK)).get());
                } catch (Exception e) {
                    DLog.e(TAG + " -- error loading draft logo bitmap", e);
                    return new Pair(homeData, BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
                }
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Pair<HomeData, Bitmap>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                DLog.e(TAG + " - Error loading widget draft layout", e);
                // Any error in the logo chain puts the loading tile in this tile's container
                // instead.
                addLoadingView(layout, container_id, appWidgetManager, context, packageName, id);
            }

            @Override
            public void onNext(final Pair<HomeData, Bitmap> data) {
                if (data == null || data.first == null || data.first.draftData == null) {
                    DLog.v(TAG, "Home data has no draft data, so defaulting to loading layout");
                    addLoadingView(layout, container_id, appWidgetManager, context, packageName, id);
                } else {
                    HomeDraftData draftData = data.first.draftData;
                    RemoteViews draft = new RemoteViews(packageName, R.layout.widget_draft);
                    draft.setTextViewText(R.id.widget_draft_title, draftData.title);
                    // At most two picks are drawn, each in its own item layout added to the draft
                    // container; with one pick only one item appears.
                    for (int i = 0; i < Math.min(2, draftData.size()); ++i) {
                        Pick pick = draftData.get(i);
                        final RemoteViews pickRV = new RemoteViews(packageName, R.layout.widget_draft_item);
                        // The pick logo was loaded beforehand on the io thread. A pick whose
                        // logo failed to load is drawn without it.
                        if (pickLogos[i] != null) {
                            pickRV.setImageViewBitmap(R.id.widget_draft_item_logo, pickLogos[i]);
                        }

                        pickRV.setTextViewText(R.id.widget_draft_item_round, pick.round);
                        pickRV.setTextViewText(R.id.widget_draft_item_pick, pick.overall);
                        pickRV.setTextViewText(R.id.widget_draft_item_pick_title, pick.title);
                        pickRV.setTextViewText(R.id.widget_draft_item_pick_description, pick.description);

                        draft.addView(R.id.widget_draft_item_container, pickRV);
                    }

                    DraftResolver draftResolver = new DraftResolver();
                    YCUrl ycUrl = new YCUrl("yc://feature/" + draftResolver.getFeatures()[0]);
                    Intent draft_pendingIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    draft_pendingIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                    draft_pendingIntent.setAction(ycUrl.toStringUrl());
                    draft_pendingIntent.setData(Uri.parse(ycUrl.toStringUrl()));
                    draft.setOnClickPendingIntent(R.id.widget_draft_root,
                            PendingIntent.getActivity(
                                    context,
                                    REQUEST_DRAFT,
                                    draft_pendingIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT));

                    layout.addView(container_id, draft);
                    // Pushes the shared layout with the draft tile added to it.
                    appWidgetManager.updateAppWidget(id, layout);
                }
            }
        });
    }

    /**
     * Starts up the widget update service with the given setData period
     * @param context current context
     */
    private void startAutoupdating(Context context, long setDataPeriod) {
        // The period is passed to the service as a long extra under this key; this overload is
        // used only for the 30 second retry after code 103.
        Intent serviceIntent = new Intent(context, WidgetV2UpdateService.class);
        serviceIntent.putExtra("WidgetV2UpdateService setData period", setDataPeriod);
        context.startService(serviceIntent);
    }

    /**
     * Starts the service without a period extra; it is used for games in progress and for the
     * start-of-game alarm.
     */
    private void startAutoupdating(Context context) {
        context.startService(new Intent(context, WidgetV2UpdateService.class));
    }

    /**
     * Stops the widget update service
     * @param context
     */
    private void stopAutoupdating(Context context) {
        // stopService on a service that is not running has no effect, so every caller can stop it
        // without checking its state first.
        Intent serviceIntent = new Intent(context, WidgetV2UpdateService.class);
        context.stopService(serviceIntent);
    }

    //Class that adds bitmap to schedule data
    private class ScheduleItem {
        /**
         * Carries a box score through the logo loading steps together with the two team logos,
         * which stay null when their loads fail.
         */
        public BoxScoreData boxData;
        public Bitmap homeLogo;
        public Bitmap awayLogo;
        public ScheduleItem(BoxScoreData boxData) {
            this.boxData = boxData;
        }
    }
}

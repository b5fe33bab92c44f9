/*
 * Shows a team's schedule as a list of section header rows and game rows built from a loaded data
 * node, scrolls once to the default game, and opens a box score or stats screen when a game row is
 * tapped. Team logos arrive asynchronously through the image cache callback and are matched to
 * visible rows by the game id tag. The titlebar calendar button starts a subscribe flow. It gets a
 * sync account, makes sure calendar read and write permissions are granted, asks the user to
 * confirm, runs the calendar sync, and then turns on background updates. Each granted permission
 * re-enters addToCalendar from the permission callback, so the flow resumes where it stopped.
 */
package com.belravel.nba.mobile.gamestats.schedule;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.calendar.sync.CalendarSyncListener;
import com.belravel.nba.mobile.calendar.sync.CalendarUpdateSyncAdapter;
import com.belravel.nba.mobile.calendar.sync.CalendarUpdateSyncReceiver;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.NCAABoxScoreActivity;
import com.belravel.nba.mobile.gamestats.schedule.data.GameSection;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.schedule.list.ScheduleListAdapter;
import com.belravel.nba.mobile.gamestats.schedule.list.ScheduleRow;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * An activity that displays the results and upcoming games for the selected team
 */
public class GamestatsScheduleActivity extends ListLoadingActivity<ScheduleRow>
        implements ImageCache.ImageCacheListener, ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Intent extra keys read in onCreate; callers must use these exact strings to pass the
	 * schedule title and team id.
	 */
	public static final String EXTRA_TITLE = "gametracker title";
	public static final String EXTRA_TEAMID = "gametracker teamid";

    /**
     * Set by loadWithNode; populate uses it without a null check, while addToCalendar checks for
     * null before use.
     */
    private ScheduleData data;
	private String title;
	private String teamId;
    /**
     * Created in populateTitlebar and kept hidden until populate decides whether this app shows
     * the calendar subscribe button.
     */
    private View calDownloadButton;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The extras are stored before super.onCreate runs, so any override it calls, such as
		// getLoadingId or populateTitlebar, already sees title and teamId.
		title = getIntent().getStringExtra(EXTRA_TITLE);
		teamId = getIntent().getStringExtra(EXTRA_TEAMID);
        super.onCreate(savedInstanceState);
	}

	@Override
	protected String getLoadingId()
	{
		// The team id from the intent identifies what to load; it is null if the caller did not
		// supply EXTRA_TEAMID.
		return teamId;
	}

    @Override
    protected void loadWithNode(Node dataNode) {
        // Replaces any previously parsed schedule; populate then rebuilds every row from this
        // object.
        data = new ScheduleData(dataNode);
    }

	@Override
	protected void populate()
	{
		// i counts game rows that do not match the default game, starting at 1 and skipping header
		// rows. With one section holding g1 and then the default g2, the rows are [header, g1,
		// g2]: g1 moves i to 2, and g2 sets toScroll to 2, which is g2's list position.
		int i = 1, toScroll = -1;

		ArrayList<ScheduleRow> rows = new ArrayList<>();

		for (GameSection section : data) {
            rows.add(new ScheduleRow(section));
			for(ScheduleGame game : section) {
                // Games without an id are never scroll targets; ids are compared without regard to
                // case.
                if((game.id != null) && (data.defaultGameId.equalsIgnoreCase(game.id)))
                    toScroll = i;
                else
                    ++i;

                rows.add(new ScheduleRow(game, data.client));
			}
		}

        Log.d("defaultgameid", data.defaultGameId);

        // Replaces the whole adapter contents; invalidateViews then forces the rows already on
        // screen to redraw with the new data.
        listAdapter.setItems(rows);

        list.invalidateViews();
		
		// Scrolls only on the first populate that finds the default game, so a later reload does
		// not pull the user back to it.
		if(toScroll > -1 && hasScrolledPreviously == false)
        {
			list.smoothScrollToPosition(toScroll);
            hasScrolledPreviously = true;
        }


        // The unavailable message is formatted into its view only when the schedule supplies
        // non-empty text.
        if (!"".equals(data.unavailableText))
        {
            format.formatTextView((TextView) findViewById(R.id.list_view_unavailable_text),
                    data.unavailableText, true);
        }

        // Without this customization the button keeps the GONE state set in populateTitlebar; NRL
        // builds hide it even when the customization is on.
        if (getAppCustomizations().includeScheduelDownloadOnScheduleActivity())
        {
            if (!Config.isNRLApp())
                calDownloadButton.setVisibility(View.VISIBLE);
            else
                calDownloadButton.setVisibility(View.GONE);
        }
	}

	@Override
	protected ArrayListAdapter<ScheduleRow> getAdapter()
	{
		// The adapter starts empty; populate fills it through setItems once data has loaded.
		return new ScheduleListAdapter(this, new ArrayList<ScheduleRow>(), mainHandler, this);
	}

	@Override
    protected void populateTitlebar()
	{
        super.populateTitlebar();
        // The button also registers this activity as its click listener, and onClick tells it
        // apart by comparing the view with calDownloadButton.
        calDownloadButton = titlebar.setRightIconButton(R.drawable.icon_cal_subscribe, this, BaseConfig.RESOURCE_VERSION);
        calDownloadButton.setVisibility(View.GONE);
        calDownloadButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_subscribe));
        // AFL builds always show "DRAW". Other builds use the title extra when it is non-empty and
        // fall back to "GAME TRACKER" otherwise.
        if (Config.isAFLApp())
            setTitle("DRAW");
        else
            setTitle(((title != null) && (title.length() > 0)) ? title : "GAME TRACKER"); // NOI18N
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
	{
        // Only final or scheduled game rows open a detail screen; taps on section headers and any
        // other row type do nothing.
        final ScheduleRow item = listAdapter.itemAtIndex(position);
        switch(item.type)
        {
            case GAME_FINAL:
            case GAME_SCHEDULED:
                Intent intent;
                // NCAA builds open the box score directly, while other builds open the stats tab
                // screen with tab type 0 selected. Each target reads the game id under its own
                // extra key.
                if(Config.isNCAAApp()) {
                    intent = new Intent(this, NCAABoxScoreActivity.class);
                    intent.putExtra("Gametracker activity extra game id", item.game.id);
                }
                else {
                    intent = new Intent(this, GameStatsTabActivity.class);
                    intent.putExtra("Game stats tab activity extra game id", item.game.id);
                    intent.putExtra("Game stats tab activity extra selected type", 0);
                }
                super.startActivity(intent);
	    	    break;
            default:
		}
	}

	/* ImageCacheListener callback */

    /**
     * The callback for ImageCache. From the tag of the returning image, this method will
     * determine which logo the image is for and set the image accordingly.
     */
	@Override
	public synchronized void onImageRetreived(final String url, final Bitmap img, final Object tag)
	{
	    // The tag is the ScheduleGame that requested the logo. If its row has scrolled out of
	    // view, findViewWithTag returns null and the image is dropped.
	    if (tag instanceof ScheduleGame)
        {
            final ScheduleGame game = (ScheduleGame) tag;
            View gameView = list.findViewWithTag(game.id);
            if ((gameView != null) && (img != null) && Config.isNCAAApp()) {
                format.formatImageView(gameView, R.id.ncaa_schedule_item_logo, img);
                format.setViewVisibility(gameView, R.id.ncaa_schedule_item_logo, View.VISIBLE);
            }
            else if ((gameView != null) && (img != null)) {
                // The side is chosen by comparing "is this the opponent's light logo" with
                // game.home. In a home game the opponent logo gives true == true, so it goes left.
                // In an away game it gives true == false, so it goes right. Any other logo URL
                // takes the opposite side.
                boolean leftLogo = url.equals(LogoFactory.logoUrl(game.opponentTriCode,
                    LogoFactory.BackgroundType.LIGHT)) == game.home;

                // opponent logo goes left for home games, right for away games
                int logoId = leftLogo ? R.id.schedule_item_logo_left : R.id.schedule_item_logo_right;

                format.formatImageView(gameView, logoId, img);
                format.setViewVisibility(gameView, logoId, View.VISIBLE);
            }
        }
	}

    @Override
    public void onClick(View v)
    {
        // Only the calendar button is handled here; every other click goes to the base class.
        if ((calDownloadButton != null) && v.equals(calDownloadButton))
            addToCalendar();
        else
            super.onClick(v);
    }

    private void addToCalendar()
    {
        try
        {
            // Returns null while a GET_ACCOUNTS permission request is pending, so the error popup
            // below can show now, and the flow restarts from onRequestPermissionsResult once the
            // permission is granted.
            final Account account = getSyncAccount();
            if ((account != null) && (data != null))
            {
                final String calName = data.client.fullName + " Schedule";

                ScheduleGame nextGame = data.gameForId(data.defaultGameId);
                // If the default game is not found, the "View Events" action opens the calendar at
                // the current time instead.
                final long nextEventTime = nextGame != null ? nextGame.timeStamp.getTimeInMillis() : Calendar.getInstance().getTimeInMillis();

                //check for read/write permissions
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR},
                            REQUEST_READ_CALENDAR);
                }
                else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR},
                            REQUEST_WRITE_CALENDAR);
                }
                else
                {

                    Popup.actionPopup(this, "", "Subscribe to the calendar \"" + calName + "\"?",
                            new Runnable() {
                                @Override
                                public void run() {
                                    postShowSpinner();
                                    // Disabled while the sync runs so it cannot be started twice.
                                    // The listener re-enables it through runOnUiThread, so the
                                    // callback does not need to arrive on the UI thread.
                                    calDownloadButton.setEnabled(false);
                                    CalendarUpdateSyncAdapter.updateCalendar(GamestatsScheduleActivity.this, account, new CalendarSyncListener() {
                                        @Override
                                        public void onCalendarSyncComplete(final boolean success) {
                                            postHideSpinner();
                                            runOnUiThread(new Runnable() {
                                                public void run()
                                                {
                                                    calDownloadButton.setEnabled(true);
                                                }
                                            });

                                            if (success)
                                            {
                                                Popup.actionPopup(GamestatsScheduleActivity.this, "", "The calendar " + calName + " has been added",
                                                        new Runnable() {
                                                            public void run()
                                                            {
                                                                // Builds the calendar provider URI ending in
                                                                // /time/<millis>, which opens the system calendar
                                                                // app at the next game's time.
                                                                Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                                                                builder.appendPath("time");
                                                                ContentUris.appendId(builder, nextEventTime);
                                                                Intent intent = new Intent(Intent.ACTION_VIEW)
                                                                        .setData(builder.build());
                                                                startActivity(intent);
                                                            }
                                                        },
                                                        "View Events",
                                                        new Runnable() {
                                                            public void run()
                                                            {

                                                            }
                                                        },
                                                        "OK");
                                                //Enable the receiver to sync calendar updates in background
                                                ComponentName componentName = new ComponentName(GamestatsScheduleActivity.this, CalendarUpdateSyncReceiver.class);
                                                PackageManager packageManager = getPackageManager();
                                                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                                                //Force enable sync
                                                ContentResolver.setSyncAutomatically(account,
                                                        getPackageName() + ".provider", true);
                                                CalendarUpdateSyncReceiver.scheduleCalendarUpdates(GamestatsScheduleActivity.this);
                                            }
                                            else
                                            {
                                                Popup.popup(GamestatsScheduleActivity.this, "Error", "There was an error adding games to your calendar");
                                            }
                                        }
                                    }, 0, true);
                                }
                            },
                            "Subscribe",
                            new Runnable() {
                                public void run()
                                {

                                }
                            },
                            "Cancel");
                }
            }
            else
            {
                // Logs which of the two was missing before showing the same generic error popup.
                DLog.v("ERROR ADDING GAMES TO CALENDAR.  ACCOUNT IS NULL? " + (account == null) + ", DATA IS NULL " + (data == null));
                Popup.popup(this, "Error", "There was an error adding games to your calendar");
            }
        }
        catch (Exception e)
        {
            DLog.e("Error adding games to calendar", e);
            Popup.popup(this, "Error", "There was an error adding games to your calendar");
        }
    }

    /**
     * Set once the first automatic scroll happens and never reset, so later calls to populate do
     * not scroll again.
     */
    private boolean hasScrolledPreviously = false;

    /**
     * Request codes let onRequestPermissionsResult tell which permission prompt has returned.
     */
    private final static int REQUEST_GET_ACCOUNTS     = 1;
    private final static int REQUEST_WRITE_CALENDAR     = 2;
    private final static int REQUEST_READ_CALENDAR     = 3;

    /**
     * addAccountExplicitly returns true only when it has just created the account. Otherwise the
     * existing account is looked up by type, which needs GET_ACCOUNTS, and the first match is
     * returned. The result is null while that permission is being requested or when no account of
     * the type exists.
     */
    public Account getSyncAccount()
    {
        String nbaAccountName = getString(R.string.CALENDAR_SYNC_ACCOUNT);
        String nbaAccountType = getString(R.string.CALENDAR_SYNC_ACCOUNT_TYPE);

        Account account = new Account(nbaAccountName, nbaAccountType);
        AccountManager accountManager = (AccountManager)getSystemService(ACCOUNT_SERVICE);
        // Both the password and the extras are null, so the account exists only as a sync target.
        if (accountManager.addAccountExplicitly(account, null, null))
        {
            return account;
        }
        else
        {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS},
                        REQUEST_GET_ACCOUNTS);
            } else {
                Account[] accounts = accountManager.getAccountsByType(getString(R.string.CALENDAR_SYNC_ACCOUNT_TYPE));
                if (accounts.length > 0) {
                    return accounts[0];
                }
            }
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // A grant for any of the three codes re-runs addToCalendar, which moves on to the next
        // missing permission or to the confirmation popup. A denial, or an empty result from an
        // interrupted request, ends the flow silently.
        if (requestCode == REQUEST_GET_ACCOUNTS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                addToCalendar();
            }
        }

        if (requestCode == REQUEST_WRITE_CALENDAR) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                addToCalendar();
            }
        }

        if (requestCode == REQUEST_READ_CALENDAR) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                addToCalendar();
            }
        }

    }

    @Override
    protected int getAnalyticsMajorResource() {
        // Resource id this screen reports as its analytics major resource.
        return R.string.analytics_res_major_gs_sched;
    }

    @Override
    protected int getLoadingPath() {
        // Resource id of the loading path used to fetch the game list.
        return R.string.LOADING_PATH_GAME_LIST;
    }

    /**
     * WebActivity intent and extra keys for opening web content from this screen; the key strings
     * must match the ones WebActivity reads.
     */
    protected Intent getIntentForWebActivity() {
        return new Intent(this, WebActivity.class);
    }

    protected String getIntentExtraResourceMajorKeyForWebActivity() {
        return "Web activity extra analytics major res";
    }

    protected String getIntentExtraResourceMinorKeyForWebActivity() {
        return "Web activity extra analytics minor res";
    }

    protected String getIntentExtraTitleKeyForWebActivity() {
        return "Web activity extra title";
    }

    protected String getIntentExtraUrlKeyForWebActivity() {
        return "Web activity extra url";
    }
}

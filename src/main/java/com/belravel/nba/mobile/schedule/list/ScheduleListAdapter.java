/*
 * Binds a season schedule list to three row layouts (section headers, bye weeks and game cards)
 * and decorates game rows with sponsor images fetched from AdService. The constructor indexes the
 * rows by game id in gameIdMap and subscribes to the sponsor map; when that map arrives,
 * addSponsorsToGames uses the index to attach sponsors to rows and then refreshes the list.
 * setItems rebuilds the index before handing over new rows, so sponsor lookups always target the
 * current list. Owners should call removeSubscriptions to cancel the pending sponsor request.
 */
package com.belravel.nba.mobile.schedule.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingImageView;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.schedule.data.Team;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A List Adapter for displaying the home team's season schedule.
 */
public class ScheduleListAdapter extends ArrayListAdapter<ScheduleRow> implements OnClickListener
{
    /**
     * Kept so removeSubscriptions can cancel the sponsor request started in the constructor.
     */
    private final Subscription subscription;
	/**
	 * Fallback team for game rows whose game has no team of its own; it starts out built from an
	 * empty Node.
	 */
	private Team team = new Team(new Node());
	private Handler handler;
	/**
	 * Sent to AdService as the sponsor lookup key and copied onto each sponsor image view for
	 * analytics.
	 */
	private String resourceMajor;
	private Context context;
	/**
	 * Maps a game id to its index in the current item list; setGames rebuilds it and
	 * addSponsorsToGames reads it.
	 */
	private HashMap<String, Integer> gameIdMap;
	/**
	 * Replaced wholesale on the UI thread when the sponsor map arrives.
	 */
	private Map<String, AdsData.GameSponsor> idToSponsorMap;

	public ScheduleListAdapter(Context context, ArrayList<ScheduleRow> items, Handler handler, String resourceMajor)
	{
		super(context, items);
		this.resourceMajor = resourceMajor;
		this.context = context;
		this.handler = handler;
		this.gameIdMap = new HashMap<>();
		this.idToSponsorMap = new HashMap<>();
		// The index is built before the subscription starts, so a sponsor map that arrives early
		// can still find rows.
		setGames(items);
        // The sponsor map is fetched on an IO thread and delivered on the main thread, where the
        // adapter's other state is also touched.
        subscription = AdService.getGameSponsorMapObservable(resourceMajor, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, AdsData.GameSponsor>>() {
                    @Override
                    public void call(Map<String, AdsData.GameSponsor> stringGameSponsorMap) {
                        // Delivered on the UI thread, which also reads the map and the rows.
                        idToSponsorMap = stringGameSponsorMap;
                        DLog.v("inLineAds", "ID: " + idToSponsorMap.values().toString());
                        addSponsorsToGames();
                    }
                });
	}

	@Override
	public void setItems(ArrayList<ScheduleRow> items)
	{
		// The index is rebuilt before the rows are swapped in, so its positions match the new list
		// when sponsors are applied again below.
		setGames(items);
		super.setItems(items);
		if(idToSponsorMap != null){
		    addSponsorsToGames();
		}
	}

	/**
	 * Rows without a game, such as section headers, are skipped. If two rows share a game id, the
	 * later index wins.
	 */
	public void setGames(ArrayList<ScheduleRow> games){
		// Entries from an earlier list are cleared so every index points into the new list.
		gameIdMap.clear();
		for(int i = 0; i < games.size(); i++){
			ScheduleRow row = games.get(i);
			if(row.game != null){
				gameIdMap.put(row.game.id, i);
			}
		}
	}

	/**
	 * For each sponsored game id that is in the index, the sponsor is stored on the matching row;
	 * ids not in the current list are ignored. Example: a sponsor map {"g7": s} with gameIdMap
	 * {"g7": 3} sets items[3].sponsor = s.
	 */
	private void addSponsorsToGames(){
		for (String s : idToSponsorMap.keySet()) {
			if(gameIdMap.containsKey(s)){
				Integer integer = gameIdMap.get(s);
				items.get(integer).sponsor = idToSponsorMap.get(s);
				DLog.v("inLineAds", "GameID: " + s + " Sponsor: Id:" + items.get(integer).sponsor.id + " Url: " + items.get(integer).sponsor.image_url);
			}
		}
		// The context must be an Activity, or the cast throws a ClassCastException.
		if(context != null){
			((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
		}
	}

	/**
	 * Repeated calls do nothing once the subscription is cancelled.
	 */
	public void removeSubscriptions() {
	    if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

	/**
	 * Does not refresh the list; the new team appears only when rows are next bound.
	 */
	public void setTeam(Team team){
		this.team = team;
	}

	protected View getView(View convertView, final ScheduleRow row, int position)
	{

		// Dispatches on the row type; together with getItemViewType, this keeps recycled views
		// with the same layout.
		switch(row.type){
			case SECTION:
				return getHeaderView(convertView, row);
			case GAME:
				return getGameView(convertView, row);
			case BYE:
				return getByeView(convertView, row);
		}

		// Returned only for a row type without a case above.
		return null;

	}

	private View getByeView(View convertView, ScheduleRow row) {
		if (convertView == null)
		{
			convertView = inflate.inflate(R.layout.schedule_item_bye, null);
		}

		// A bye row shows only its week number; for example, week 5 gives "Week 5".
		format.formatTextView(convertView, R.id.schedule_item_week, "Week "+row.game.week);

		return convertView;
	}

	private View getHeaderView(View convertView, ScheduleRow row) {

		if (convertView == null)
		{
			convertView = inflate.inflate(R.layout.header_in_page, null);
		}

		format.formatTextView(convertView, R.id.header_in_page_text, row.section.heading);

		return convertView;
	}

	private View getGameView(View convertView, final ScheduleRow row) {
		if (convertView == null)
		{
			convertView = inflate.inflate(R.layout.schedule_item_view, null);
		}

		//use the game's own team when present, otherwise the adapter's team
		boolean hasGameTeam = (row.game.team != null);

		//getUrls
		String name = (hasGameTeam ? row.game.team : team).name;
		String record = (hasGameTeam ? row.game.team : team).record;
		String home_logo_url = hasGameTeam ? row.game.team.logo_url : LogoFactory.logoUrl(team.tricode, LogoFactory.BackgroundType.LIGHT);
		String away_logo_url = hasGameTeam ? row.game.opponent.logo_url : LogoFactory.logoUrl(row.game.opponent.tricode, LogoFactory.BackgroundType.LIGHT);

		// In AFL apps the divider between the logos reads "V".
		if(Config.isAFLApp()) {
		    TextView divider = (TextView) convertView.findViewById(R.id.schedule_item_logo_divider);
		    divider.setText("V");
        }
		//Assign Values based on home/away
		String home_team_name = row.game.home ? name : row.game.opponent.name;
		String away_team_name = row.game.home ? row.game.opponent.name : name;
		String home_team_record = row.game.home ? record : row.game.opponent.record;
		String away_team_record =  row.game.home ? row.game.opponent.record : record;
		String home_logo_url_temp = row.game.home ? home_logo_url : away_logo_url;
		String away_logo_url_temp = row.game.home ? away_logo_url : home_logo_url;
		home_logo_url = home_logo_url_temp;
		away_logo_url = away_logo_url_temp;

		ImageView home_team_image = convertView.findViewById(R.id.schedule_item_logo_left);
		ImageView away_team_image = convertView.findViewById(R.id.schedule_item_logo_right);

		// A logo loads only when its URL is non-empty; otherwise the image view keeps whatever it
		// already holds.
		if(!TextUtils.isEmpty(home_logo_url))
			Picasso.get().load(home_logo_url).into(away_team_image);
		if(!TextUtils.isEmpty(away_logo_url))
			Picasso.get().load(away_logo_url).into(home_team_image);

		//Set names, week and times
		format.formatTextView(convertView, R.id.schedule_item_right_team, home_team_name);
		format.formatTextView(convertView, R.id.schedule_item_left_team, away_team_name);
		format.formatTextView(convertView, R.id.schedule_item_week, row.game.weekLabel);
		// Scheduled games show their kick-off time; any other game shows its state text instead.
		format.formatTextView(convertView, R.id.schedule_item_right_time, row.game.type == ScheduleGame.Type.SCHEDULED ? row.game.time_formatted : row.game.state);
		format.formatTextView(convertView, R.id.schedule_item_left_time, row.game.date_formatted);

		format.formatTextView(convertView, R.id.schedule_item_right_team_score, row.game.home_score);
		format.formatTextView(convertView, R.id.schedule_item_left_team_score, row.game.away_score);

		format.formatTextView(convertView, R.id.schedule_item_right_team_record, home_team_record);
		format.formatTextView(convertView, R.id.schedule_item_left_team_record, away_team_record);

		// Scores are hidden for scheduled games and records are shown, and the reverse for any
		// other game.
		format.setViewVisibility(convertView, R.id.schedule_item_right_team_score, row.game.type == ScheduleGame.Type.SCHEDULED ? View.GONE : View.VISIBLE);
		format.setViewVisibility(convertView, R.id.schedule_item_left_team_score, row.game.type == ScheduleGame.Type.SCHEDULED ? View.GONE : View.VISIBLE);

		format.setViewVisibility(convertView, R.id.schedule_item_right_team_record, row.game.type == ScheduleGame.Type.SCHEDULED ? View.VISIBLE : View.GONE);
		format.setViewVisibility(convertView, R.id.schedule_item_left_team_record, row.game.type == ScheduleGame.Type.SCHEDULED ? View.VISIBLE : View.GONE);

		format.formatTextView(convertView,R.id.schedule_item_left_tv, row.game.tv);
		// The TV line is hidden when the game has no broadcaster text.
		format.setViewVisibility(convertView, R.id.schedule_item_left_tv, TextUtils.isEmpty(row.game.tv) ? View.GONE : View.VISIBLE);

		format.formatTextView(convertView, R.id.game_week_name, row.game.weekLabel);

		// NFL apps format the date with the extra flag set
		if (Config.isNFLApp() && !TextUtils.isEmpty(row.game.date_formatted)) {
			format.formatTextView(convertView, R.id.schedule_item_left_time, row.game.date_formatted, true);
		}

		final AnalyticsReportingImageView sponsorView = convertView.findViewById(R.id.schedule_item_sponsor_image);
		// Hidden first so a recycled view does not show an earlier row's sponsor. It becomes
		// visible only after the image loads, so a failed load leaves it hidden.
		sponsorView.setVisibility(View.GONE);
		if(row.sponsor != null) {
			sponsorView.isGameSponsorImage = true;
			sponsorView.major = this.resourceMajor;
			sponsorView.typeMinor = row.sponsor.id;
			Picasso.get().load(row.sponsor.image_url).into(sponsorView, new com.squareup.picasso.Callback() {
				@Override
				public void onSuccess() {
					sponsorView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError(Exception e) {
				}
			});
		}

		//Buttons
		final View tickets_button_wrapper = convertView.findViewById(R.id.tickets_button_wrapper);
		final TextView tickets_button = (TextView)convertView.findViewById(R.id.tickets_button);
		
		// If row has a button list, this will take precedence to display tickets button
		if (row.game.buttons.size() > 0) {
            tickets_button.setText(row.game.buttons.get(0).Title.toUpperCase());
            tickets_button_wrapper.setVisibility(View.VISIBLE);
            tickets_button.setVisibility(View.VISIBLE);
            tickets_button.setTag(row.game);
            tickets_button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    YCUrlResolver.get().resolveUrl(row.game.buttons.get(0).ycUrl, context);
                }
            });
        }
		else if (row.game.has_tickets_link)
		{
			tickets_button.setText(row.game.tickets_label);
			// In this branch has_tickets_link is true, so both views become visible.
			tickets_button_wrapper.setVisibility(row.game.has_tickets_link ? View.VISIBLE : View.GONE);
			tickets_button.setVisibility(row.game.has_tickets_link ? View.VISIBLE : View.GONE);
			tickets_button.setTag(row.game);
			tickets_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// The game is read back from the button's tag, which is set from this row just
					// above.
					final ScheduleGame game = (ScheduleGame)tickets_button.getTag();

					Intent webActivityIntent = new Intent(context, WebActivity.class);
					// Opens the tickets URL in WebActivity, with the label as title and "GAME_TKT"
					// plus the game id as analytics keys.
					webActivityIntent.putExtra("Web activity extra title", game.tickets_label.toUpperCase());
					webActivityIntent.putExtra("Web activity extra url", game.tickets_url);
					webActivityIntent.putExtra("Web activity extra analytics major res", "GAME_TKT");
					webActivityIntent.putExtra("Web activity extra analytics minor res", game.id);

					context.startActivity(webActivityIntent);
				}
			});
		}

		else
		{
			// Hiding both views stops a recycled view from keeping a button from an earlier row.
			tickets_button_wrapper.setVisibility(View.GONE);
			tickets_button.setVisibility(View.GONE);
		}


		
		ScheduleGame g = row.game;
		// The view is tagged with the game id so click handlers elsewhere can tell which game was
		// tapped.
		convertView.setTag(g.id);


		return convertView;
	}


	public boolean isEnabled(ScheduleRow row)
	{
		switch (row.type) {
			case GAME:
				// Game rows can be tapped except in apps whose APP_ID starts with "ARFL"; headers
				// and byes never can.
				return !Config.APP_ID.startsWith("ARFL");
			default:
				return false;
		}
	}

	public int getItemViewType(ScheduleRow row)
	{
		// The enum ordinal serves as the view type, so each value falls between zero and
		// getViewTypeCount minus one.
		return row.type.ordinal();
	}


	public int getViewTypeCount()
	{
		return ScheduleRow.Type.values().length;
	}

	@Override
	public void onClick(View v) {
		// Expects the clicked view's tag to be a ScheduleRow; it opens that game's tickets URL
		// titled "Buy Tickets", with the tickets analytics resource and the game id.
		Intent webActivityIntent = new Intent(context, WebActivity.class);
		webActivityIntent.putExtra("Web activity extra title","Buy Tickets");
		webActivityIntent.putExtra("Web activity extra url", ((ScheduleRow)v.getTag()).game.tickets_url);
		webActivityIntent.putExtra("Web activity extra analytics major res", context.getResources().getString(R.string.analytics_res_major_tickets));
		webActivityIntent.putExtra("Web activity extra analytics minor res", ((ScheduleRow)v.getTag()).game.id);

		context.startActivity(webActivityIntent);
	}


}

/*
 * Shows a ticket-hub list whose rows come from an XML config at HUB_CONFIG_URL, plus an optional
 * game row and a welcome-plan row styled from the user's profile. onStart builds the adapter and
 * starts HubDataFetcher, which loads on a background thread the item list, the current or next
 * game id and the matching schedule game. Its onPostExecute filters the items by platform, form
 * factor and game availability, builds planImageMap from the plan row's headers, and swaps the
 * result into ticketHubNodes. The adapter renders each node by its Type, and onItemClick routes
 * taps to the URL resolver or to game stats. listView must already be set by populateViews when
 * onStart runs.
 */
package com.belravel.nba.mobile.tickets.hub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.ProfileSegmentMethod;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.schedule.data.GameSection;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.home.HomeRow;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.veritix.VeritixManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TicketHubHomeActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener
{
    /**
     * Set from outside this class; while it is null, onStart builds no adapter and fetches
     * nothing, so the list stays empty.
     */
    public static String HUB_CONFIG_URL;
    public static final String EXTRA_TITLE = "Ticket hub home activity title";
    /**
     * Compared case-insensitively with VERITIX in onCreate; any other value, or no extra at all,
     * makes getUserEmail use TicketmasterManager.
     */
    public static final String EXTRA_SERVICE = "Ticket hub home activity extra service";

    private String title;

    private boolean isVeritix;

    /**
     * Rows in display order; onPostExecute replaces the whole list with the filtered one, and the
     * adapter and onItemClick read it by position.
     */
    private ArrayList<Node> ticketHubNodes;
    private BaseAdapter ticketHubAdapter;

    private Handler handler;

    /**
     * Game shown by the GAME_DETAIL row; cleared when the home feed names no current or next game,
     * and left at its earlier value (null at first) when no schedule game matches.
     */
    private HomeRow homeRow;

    /**
     * Current game id if the home feed lists one, else the next one; passed to
     * GameStatsTabActivity when a GAME_DETAIL row is tapped.
     */
    private String gameId;

    private ListView listView;

    /**
     * Maps a plan short name (a Header's Type attribute) to its image and colors; null until a
     * kept WELCOME_PLAN row with Header children has been processed.
     */
    private HashMap<String, PlanDetails> planImageMap;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Node node = ticketHubNodes.get(position);
        Type type = Type.fromNode(node);
        // A BelraVel link always wins over the item type; a GAME_DETAIL item without one opens game
        // stats for the fetched gameId.
        YCUrl url = new YCUrl(node.getTextForChild("URL"));
        // Rows of any other type whose URL is not a BelraVel link fall through both branches, so
        // tapping them does nothing.
        if(url.isYCLink())
        {
            YCUrlResolver.get().resolveUrl(url, this, URLResolver.LaunchType.PUSH_TOP);
        } else if(type.equals(Type.GAME_DETAIL))
        {
            Intent intent = new Intent(this, GameStatsTabActivity.class);
            intent.putExtra("Game stats tab activity extra game id", gameId);
            startActivity(intent);
        }
    }

    /**
     * Row kind read from a node's STHType attribute; it picks the layout in getView, decides
     * whether the row is enabled, and controls GAME_DETAIL filtering and tap handling.
     */
    private enum Type
    {
        WELCOME,
        WELCOME_PLAN,
        GAME_DETAIL,
        YC_URL;

        /**
         * Matching is exact and case-sensitive, so STHType="welcome", any unknown value or a
         * missing attribute all map to YC_URL, the generic row with a title and an icon.
         */
        public static Type fromNode(Node node)
        {
            if(node.hasAttributeWithName("STHType"))
            {
                String typeString = node.getAttributeWithName("STHType");
                if(typeString.equals("GAME_DETAIL"))
                {
                    return GAME_DETAIL;
                } else if(typeString.equals("WELCOME"))
                {
                    return WELCOME;
                } else if(typeString.equals("WELCOME_PLAN"))
                {
                    return WELCOME_PLAN;
                }
            }
            return YC_URL;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        title = intent.getStringExtra(EXTRA_TITLE);

        //the Veritix service supplies the user e-mail, otherwise Ticketmaster does
        if(intent.hasExtra(EXTRA_SERVICE)
                && intent.getStringExtra(EXTRA_SERVICE).toUpperCase().equals("VERITIX"))
        {
            isVeritix = true;
        }

        // Extras are read before super.onCreate, so title and isVeritix already hold their values
        // during the base class's setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Created anew on each start and handed to ThumbnailCache with every icon and logo
        // request.
        handler = new Handler();
        super.onStart();
        if(HUB_CONFIG_URL != null)
        {
            // Each start rebuilds an empty list and adapter and fetches again, so rows from a
            // previous start are discarded until the new fetch completes.
            ticketHubNodes = new ArrayList<>();

            ticketHubAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return ticketHubNodes.size();
                }

                @Override
                public Object getItem(int position) {
                    return ticketHubNodes.get(position);
                }

                @Override
                public long getItemId(int position) {
                    // Every row reports id 0; onItemClick works from the position, not the id.
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    Node node = (Node) getItem(position);
                    Type type = Type.fromNode(node);
                    View ret;

                    // convertView is never reused (getGameView overwrites it too), so every call
                    // inflates a fresh row of the layout its type needs.
                    switch (type)
                    {
                        case WELCOME:
                            ret = LayoutInflater.from(TicketHubHomeActivity.this).inflate(R.layout.sth_hub_welcome_row, null);
                            TextView userTextView = ret.findViewById(R.id.sth_hub_welcome_customer_name);
                            userTextView.setText(getUserEmail());
                            break;
                        case WELCOME_PLAN:
                            ret = LayoutInflater.from(TicketHubHomeActivity.this).inflate(R.layout.sth_hub_welcome_plan_row, null);
                            // Starts a profile fetch that restyles this row when it returns; a new
                            // fetch starts each time the list rebuilds this row.
                            setPlanImage(ret);
                            // Until then the header shows the image for the stored profile's plan;
                            // getUserPlanImage returns an empty string when there is none, which
                            // skips the load.
                            if(!TextUtils.isEmpty(getUserPlanImage()))
                            {
                                Picasso.get()
                                        .load(getUserPlanImage())
                                        .into((ImageView)ret.findViewById(R.id.sth_hub_welcome_plan_header_image));
                            }

                            break;
                        case GAME_DETAIL:
                            // homeRow is non-null here because onPostExecute removes GAME_DETAIL
                            // rows while homeRow is null, and getGameView dereferences it
                            // directly.
                            ret = getGameView(convertView, homeRow);
                            //fill in game info
                            break;
                        default:
                            ret = LayoutInflater.from(TicketHubHomeActivity.this).inflate(R.layout.sth_hub_row, null);

                            TextView text = (TextView) ret.findViewById(R.id.exclusive_category_title);
                            ImageView icon = (ImageView) ret.findViewById(R.id.exclusive_category_icon);

                            text.setText(node.getTextForChild("Title"));
                            String thumbnailUrl = node.getTextForChild("IconURL");
                            // A cached bitmap is applied at once; otherwise the ImageView is
                            // passed as the listener's obj and is filled when the download
                            // returns.
                            if (ThumbnailCache.containsImageForUrl(thumbnailUrl)){
                                format.formatImageView(icon, ThumbnailCache.cachedImageForUrl(thumbnailUrl));
                            }
                            else{
                                ThumbnailCache.retreiveImage(handler, thumbnailUrl, new ImageCache.ImageCacheListener() {
                                    @Override
                                    public void onImageRetreived(String url, Bitmap image, Object obj) {
                                        if (obj instanceof ImageView) {
                                            ImageView tmpImageView = (ImageView) obj;
                                            format.formatImageView(tmpImageView, image);
                                        }
                                    }
                                }, icon);
                            }

                            break;
                    }

                    return ret;
                }

                @Override
                public boolean isEnabled(int position) {
                    // WELCOME rows cannot be clicked; rows of every other type can, even when
                    // onItemClick has nothing to do for them.
                    return !Type.fromNode(ticketHubNodes.get(position)).equals(Type.WELCOME);
                }

                @Override
                public boolean areAllItemsEnabled() {
                    // ListView consults isEnabled only when this returns false, which the WELCOME
                    // rows need.
                    return false;
                }

                @Override
                public boolean isEmpty() {
                    return ticketHubNodes.size() == 0;
                }
            };

            // The adapter starts empty and fills when HubDataFetcher finishes.
            listView.setAdapter(ticketHubAdapter);
            listView.setOnItemClickListener(this);

            new HubDataFetcher().execute();
        }
    }

    private Observable<ProfileData> getProfileDataObservable()
    {
        // Runs the profile request synchronously on the subscribing thread and emits one
        // ProfileData; an exception thrown by the request reaches the subscriber's onError.
        return Observable.create(new Observable.OnSubscribe<ProfileData>() {
            @Override
            public void call(Subscriber<? super ProfileData> subscriber) {
                subscriber.onNext(new ProfileSegmentMethod("SIXTHMAN-NBA_PHX").execute().getResource());
            }
        });
    }

    private void setPlanImage(final View welcomePlanView)
    {
        // Added to the inherited subscriptions; the request runs on Schedulers.io and onNext runs
        // on the main thread, where the row's views can be changed.
        subscriptions.add(getProfileDataObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ProfileData>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    DLog.v("Error loading plan info");
                }

                @Override
                public void onNext(ProfileData profileData) {
                    String planShortName = profileData.getSthPlanName();
                    String planFullName = profileData.getSthPlanNameLong();
                    String userName = profileData.getName();

                    DLog.v("Name = " + profileData.getName());
                    DLog.v("fullPlanName = " + profileData.getSthPlanNameLong());

                    PlanDetails planDetails = null;
                    // With no plan name, or no map from a WELCOME_PLAN row, planDetails stays null
                    // and the row keeps whatever the stored-profile image gave it.
                    if(!TextUtils.isEmpty(planShortName) && planImageMap != null)
                    {
                        planDetails = planImageMap.get(planShortName);
                    }

                    if(planDetails != null)
                    {
                        ImageView image = welcomePlanView.<ImageView>findViewById(R.id.sth_hub_welcome_plan_header_image);
                        if (image != null && !TextUtils.isEmpty(planDetails.imageUrl))
                        {
                            Picasso.get().
                                    load(planDetails.imageUrl).into(image);
                        }

                        TextView userNameView = welcomePlanView.<TextView>findViewById(R.id.sth_hub_welcome_plan_user_name);
                        TextView planNameView = welcomePlanView.<TextView>findViewById(R.id.sth_hub_welcome_plan_plan_name);
                        if (userNameView != null) {
                            // Color.parseColor needs a value such as #RRGGBB; nameColor comes from
                            // the Header's PrimaryColor and planColor from its SecondaryColor.
                            userNameView.setTextColor(Color.parseColor(planDetails.nameColor));
                            userNameView.setText(userName);
                        }

                        if (planNameView != null) {
                            planNameView.setTextColor(Color.parseColor(planDetails.planColor));
                            planNameView.setText(planFullName);
                        }
                    }
                }
            }));
    }

    private String getUserEmail()
    {
        if(isVeritix)
        {
            return VeritixManager.getUserEmail();
        } else
        {
            return TicketmasterManager.getUserEmail();
        }
    }

    private String getUserPlanImage()
    {
        String imageUrl = "";

        if(planImageMap != null)
        {
            // Uses the locally stored profile rather than a network request, so it returns at once
            // inside getView.
            PlanDetails planDetails =
                    planImageMap.get(BelravelAccountManager.getStoredUserProfile().getSthPlanName());

            if(planDetails != null)
            {
                imageUrl = planDetails.imageUrl;
            }
        }

        return imageUrl;
    }


    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();

        if(!TextUtils.isEmpty(title))
        {
            setTitle(title);
        } else
        {
            setTitle("");
        }

        // The edit icon opens application settings and finishes this activity, so leaving settings
        // does not return here.
        titlebar.setRightIconButton(R.drawable.icon_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(TicketHubHomeActivity.this, ApplicationSettingsActivity.class);
                startActivity(intent);
                finish();
            }
        }, Config.RESOURCE_VERSION).findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_edit));
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.ticket_hub_home_activity);

        listView = findViewById(R.id.ticket_home_list_view);
    }

    private class HubDataFetcher extends AsyncTask<Void, Void, ArrayList<Node>>
    {
        /**
         * Holds the parsed Item nodes between the first request and the return; stays null if the
         * config request fails or has no Items child.
         */
        ArrayList<Node> nodes;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showSpinner();
        }

        @Override
        protected ArrayList<Node> doInBackground(Void... params) {

            // First request, the hub config; a failed response or a missing Items child leaves
            // nodes null, but the game lookup still runs.
            Connection connection = ConnectionFactory.getConnection(HUB_CONFIG_URL, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
            byte[] data = null;
            if (connection.successfulResponse()) {
                data = connection.data;
                Node confNode = NodeFactory.nodeFromBytes(data);
                if(confNode.hasChildWithName("Items"))
                {
                    nodes = confNode.getChildWithName("Items").getChildrenWithName("Item");
                }
            }

            // Second request, the home feed, built from the base URL for
            // getOverrideLeagueString(); its Games child names the game for the GAME_DETAIL row.
            String url = BaseConfig.getBaseUrl(getOverrideLeagueString()) + getResources().getString(R.string.LOADING_PATH_HOME);
            connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET,  null, null, null, true, true, false);

            if(connection.successfulResponse())
            {
                data = connection.data;
                Node confNode = NodeFactory.nodeFromBytes(data);
                if(confNode.hasChildWithName("Games"))
                {
                    Node gameNode = confNode.getChildWithName("Games");
                    // Current takes precedence over Next; with neither, homeRow is cleared and the
                    // schedule request is skipped. A failed home feed or a missing Games child
                    // leaves homeRow as it was.
                    if(gameNode.hasChildWithName("Current"))
                    {
                        gameId = gameNode.getTextForChild("Current");
                    } else if(gameNode.hasChildWithName("Next"))
                    {
                        gameId = gameNode.getTextForChild("Next");
                    } else
                    {
                        homeRow = null;
                        return (nodes != null && nodes.size() > 0) ? nodes : null;
                    }

                    // Third request, the schedule list, uses BaseConfig.getBaseUrl() with no
                    // league override.
                    url = BaseConfig.getBaseUrl() + getResources().getString(R.string.LOADING_PATH_GAME_HOME_LIST);
                    connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET,  null, null, null, true, true, false);
                    if(connection.successfulResponse())
                    {
                        data = connection.data;
                        Node scheduleNode = NodeFactory.nodeFromBytes(data);
                        ScheduleData scheduleData = new ScheduleData(scheduleNode);
                        // Labelled so that the first matching game ends both loops; null games and
                        // null ids are skipped, and with no match homeRow is left unchanged.
                        search:
                        for(GameSection section : scheduleData)
                        {
                            for(ScheduleGame game : section)
                            {
                                if(game != null && game.id != null && game.id.equals(gameId))
                                {
                                    homeRow = new HomeRow(game, scheduleData.client);
                                    break search;
                                }
                            }
                        }
                    }
                }
            }

            // A missing or empty item list returns null, which onPostExecute treats as nothing to
            // apply, so the current rows stay.
            return (nodes != null && nodes.size() > 0) ? nodes : null;
        }

        @Override
        protected void onPostExecute(ArrayList<Node> nodes) {
            super.onPostExecute(nodes);
            hideSpinner();

            if(nodes != null && ticketHubNodes != null && ticketHubAdapter != null)
            {
                // Rows are removed from a copy so that nodes can still be iterated; a node hit by
                // more than one rule is removed a second time, which changes nothing.
                ArrayList<Node> newNodes = new ArrayList<>(nodes);
                for(Node node : nodes)
                {
                    boolean keep = true;
                    Type nodeType = Type.fromNode(node);
                    // A GAME_DETAIL item is dropped when no game was found for it.
                    if(nodeType.equals(Type.GAME_DETAIL) && homeRow == null)
                    {
                        //don't add in game details if none exist
                        keep = false;
                        newNodes.remove(node);
                    }
                    // Platforms must equal A ignoring case, so Platforms="a" keeps the row and
                    // "A,I" drops it; FormFactors is checked only when Platforms passes or is
                    // absent, and it must be exactly a lower-case m.
                    if(node.hasAttributeWithName("Platforms")
                            && !node.getAttributeWithName("Platforms").toUpperCase(Locale.ENGLISH).equals("A"))
                    {
                        //only handle this for the android app
                        keep = false;
                        newNodes.remove(node);
                    } else if(node.hasAttributeWithName("FormFactors")
                            && !node.getAttributeWithName("FormFactors").equals("m"))
                    {
                        //only handle this for mobile
                        keep = false;
                        newNodes.remove(node);
                    }


                    // Only a kept WELCOME_PLAN row builds planImageMap, with one entry per Header
                    // keyed by its Type; a later such row replaces the map, and for a repeated
                    // Type the last Header wins.
                    if(keep && nodeType.equals(Type.WELCOME_PLAN) && node.hasChildWithName("Header"))
                    {
                        planImageMap = new HashMap<>(node.countChildrenWithName("Header"));
                        for(Node header : node.getChildrenWithName("Header"))
                        {
                            planImageMap.put(header.getAttributeWithName("Type"), new PlanDetails(header));
                        }
                    }
                }

                // The adapter reads ticketHubNodes on every call, so swapping the field and
                // notifying shows the filtered rows.
                ticketHubNodes = newNodes;
                ticketHubAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts the home team on the right, which is why the right side shows homeScore: for an away
     * game (game.home false) the user's team is on the left and the opponent on the right, and a
     * home game swaps them. The convertView argument is replaced by a fresh inflate.
     */
    private View getGameView(View convertView, HomeRow home)
    {
        convertView = this.inflate.inflate(R.layout.schedule_item_view, null);
        convertView.setTag(home.game.id);

        String leftName = home.team.name;
        String leftRecord = home.team.record;
        String leftLogo = LogoFactory.logoUrl(home.team.triCode, LogoFactory.BackgroundType.LIGHT);
        String rightLogo = LogoFactory.logoUrl(home.game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
        String rightName = home.game.home ? leftName : home.game.opponent;
        String leftName2 = home.game.home ? home.game.opponent : leftName;
        String rightRecord = home.game.home ? leftRecord : home.game.opponentRecord;
        String leftRecord2 = home.game.home ? home.game.opponentRecord : leftRecord;
        String rightLogo2 = home.game.home ? leftLogo : rightLogo;
        String leftLogo2 = home.game.home ? rightLogo : leftLogo;

        // Each logo uses the cached bitmap when present; otherwise the target ImageView is passed
        // as obj and is filled when the download completes.
        if(ThumbnailCache.containsImageForUrl(rightLogo2))
        {
            format.formatImageView(convertView, R.id.schedule_item_logo_right, ThumbnailCache.cachedImageForUrl(rightLogo2));
        }
        else
        {
            ThumbnailCache.retreiveImage(handler, rightLogo2, new ImageCache.ImageCacheListener() {
                @Override
                public void onImageRetreived(String url, Bitmap image, Object obj) {
                    format.formatImageView((ImageView)obj, image);
                }
            }, convertView.findViewById(R.id.schedule_item_logo_right));
        }

        if(ThumbnailCache.containsImageForUrl(leftLogo2))
        {
            format.formatImageView(convertView, R.id.schedule_item_logo_left, ThumbnailCache.cachedImageForUrl(leftLogo2));
        }
        else
        {
            ThumbnailCache.retreiveImage(handler, leftLogo2, new ImageCache.ImageCacheListener() {
                @Override
                public void onImageRetreived(String url, Bitmap image, Object obj) {
                    format.formatImageView((ImageView)obj, image);
                }
            }, convertView.findViewById(R.id.schedule_item_logo_left));
        }

        format.formatTextView(convertView, R.id.schedule_item_right_team, rightName);
        format.formatTextView(convertView, R.id.schedule_item_left_team, leftName2);
        format.formatTextView(convertView, R.id.schedule_item_left_time, home.game.date_formatted);
        format.formatTextView(convertView, R.id.schedule_item_right_time, home.game.time_formatted);
        format.formatTextView(convertView, R.id.schedule_item_right_team_score, home.game.homeScore);
        format.formatTextView(convertView, R.id.schedule_item_left_team_score, home.game.awayScore);
        format.formatTextView(convertView, R.id.schedule_item_right_team_record, rightRecord);
        format.formatTextView(convertView, R.id.schedule_item_left_team_record, leftRecord2);
        // Scheduled games show both records and hide the scores; games of any other type show the
        // scores and hide the records.
        format.setViewVisibility(convertView, R.id.schedule_item_right_team_score, home.game.type == ScheduleGame.Type.SCHEDULED ? View.GONE : View.VISIBLE);
        format.setViewVisibility(convertView, R.id.schedule_item_left_team_score, home.game.type == ScheduleGame.Type.SCHEDULED ? View.GONE : View.VISIBLE);
        format.setViewVisibility(convertView, R.id.schedule_item_right_team_record, home.game.type == ScheduleGame.Type.SCHEDULED ? View.VISIBLE : View.GONE);
        format.setViewVisibility(convertView, R.id.schedule_item_left_team_record, home.game.type == ScheduleGame.Type.SCHEDULED ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_exclusive_content;
    }

    protected boolean usesRefreshButton() {
        return false;
    }

    /**
     * Styling for one plan, read from a Header of the WELCOME_PLAN item: the header image URL,
     * PrimaryColor for the user name and SecondaryColor for the plan name.
     */
    private static class PlanDetails {
        public final String imageUrl;
        public final String planColor;
        public final String nameColor;

        private PlanDetails(Node node)
        {
            imageUrl = node.getAttributeWithName("AndroidImageURL");
            nameColor = node.getAttributeWithName("PrimaryColor");
            planColor = node.getAttributeWithName("SecondaryColor");
        }
    }
}

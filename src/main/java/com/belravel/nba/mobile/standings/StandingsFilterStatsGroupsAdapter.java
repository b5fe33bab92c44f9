/*
 * A RecyclerView adapter that draws a mixed list of StatsGroups. A Division, Conference, Playoff,
 * League or Competition row gets a StandingsStatsTable built into its item view and an optional
 * group name header. An inline ad row shows either an image ad with a click-through or a banner
 * AdView. getItemViewType picks the row type from each element's runtime class, onCreateViewHolder
 * picks the layout from that type, and onBindViewHolder casts to match. Context and appId are
 * taken in onAttachedToRecyclerView, so rows bind only once the adapter is attached to a
 * YinzActivity. setStatsGroupsList replaces the data and redraws every row.
 */
package com.belravel.nba.mobile.standings;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingInlineAdView;
import com.belravel.nba.mobile.standings.data.Competition;
import com.belravel.nba.mobile.standings.data.Conference;
import com.belravel.nba.mobile.standings.data.Division;
import com.belravel.nba.mobile.standings.data.League;
import com.belravel.nba.mobile.standings.data.Playoff;
import com.belravel.nba.mobile.standings.fragment.StandingsFilterFragment;
import com.belravel.nba.mobile.statistics.team.StandingsStatsTable;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class StandingsFilterStatsGroupsAdapter extends RecyclerView.Adapter<StandingsFilterStatsGroupsAdapter.StandingsFilterItemViewHolder> {

    /**
     * The six view-type ids. The default type from super is 0, which matches none of them.
     */
    private static final int ITEM_TYPE_DIVISION = 1;
    private static final int ITEM_TYPE_CONFERENCE = 2;
    private static final int ITEM_TYPE_PLAYOFF = 3;
    private static final int ITEM_TYPE_LEAGUE = 4;
    private static final int ITEM_TYPE_COMPETITION = 5;
    private static final int ITEM_TYPE_AD = 6;

    private ArrayList<StatsGroups> statsGroupsList;
    /**
     * Maps a group object to its name; lookups go through equals/hashCode. A missing key gives
     * null, which bind treats like an empty name and so hides the header.
     */
    HashMap<? extends StatsGroups, String> groupNameMap;
    /**
     * Null until the adapter is attached. While it is null, onBindViewHolder binds nothing.
     */
    private Context context;
    /**
     * Sent with each inline ad click event.
     */
    private String appId;


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
        appId = context.getString(R.string.app_id);
    }

    @Override
    public StandingsFilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows inflate media_inline_ad. Every other type uses item_team_filterstandings,
        // including the fallback type 0.
        View v =viewType == ITEM_TYPE_AD? LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_inline_ad, parent, false):LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_team_filterstandings, parent, false);
        return new StandingsFilterItemViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(StandingsFilterItemViewHolder holder, int position) {
        // The YinzActivity casts below read the app customizations. If the context is not a
        // YinzActivity, or is still null, rows stay unbound.
        if(context instanceof YinzActivity){

            if(holder.getItemViewType() == ITEM_TYPE_DIVISION)
            {
                Division division = (Division)statsGroupsList.get(position);
                // A fresh StandingsStatsTable is built over the holder's item view on each bind,
                // and clearTables runs before the new data is filled in.
                StandingsStatsTable standingsStatsTable = new StandingsStatsTable(context, (ViewGroup) holder.itemView, StandingsFilterFragment.StandingsTableType.FILTER);
                standingsStatsTable.clearTables();
                // The divider index is -1 whenever the customization is off. For example, with
                // useStandingsDivider() false, a division with dividerIndex 4 still gets -1.
                standingsStatsTable.setDividerIndex(((YinzActivity)context).getAppCustomizations().useStandingsDivider() ? division.dividerIndex : -1);
                // The first argument is the group's element at index 0, and the team list goes
                // with it.
                standingsStatsTable.populateData(division.get(0), division.teams, true);
                // When groupNameMap is null, "" is passed, which hides the name view.
                holder.bind(division,groupNameMap != null? groupNameMap.get(division) : "", position);
            }
            else if(holder.getItemViewType() == ITEM_TYPE_CONFERENCE)
            {
                Conference conference = (Conference)statsGroupsList.get(position);
                StandingsStatsTable standingsStatsTable = new StandingsStatsTable(context, (ViewGroup) holder.itemView, StandingsFilterFragment.StandingsTableType.FILTER);
                standingsStatsTable.clearTables();
                standingsStatsTable.setDividerIndex(((YinzActivity)context).getAppCustomizations().useStandingsDivider() ? conference.dividerIndex : -1);
                // Conference teams come from conf_teams rather than teams.
                standingsStatsTable.populateData(conference.get(0), conference.conf_teams, true);
                holder.bind(conference,groupNameMap != null? groupNameMap.get(conference) : "", position);

            }
            else if(holder.getItemViewType() == ITEM_TYPE_PLAYOFF)
            {
                Playoff playoff = (Playoff) statsGroupsList.get(position);
                StandingsStatsTable standingsStatsTable = new StandingsStatsTable(context, (ViewGroup) holder.itemView, StandingsFilterFragment.StandingsTableType.FILTER);
                standingsStatsTable.clearTables();
                standingsStatsTable.setDividerIndex(((YinzActivity)context).getAppCustomizations().useStandingsDivider() ? playoff.dividerIndex : -1);
                // Playoff teams come from playoff_teams.
                standingsStatsTable.populateData(playoff.get(0), playoff.playoff_teams, true);
                holder.bind(playoff,groupNameMap != null? groupNameMap.get(playoff) : "", position);
            }
            else if(holder.getItemViewType() == ITEM_TYPE_LEAGUE)
            {
                League league = (League) statsGroupsList.get(position);
                StandingsStatsTable standingsStatsTable = new StandingsStatsTable(context, (ViewGroup) holder.itemView, StandingsFilterFragment.StandingsTableType.FILTER);
                standingsStatsTable.clearTables();
                standingsStatsTable.setDividerIndex(((YinzActivity)context).getAppCustomizations().useStandingsDivider() ? league.dividerIndex : -1);
                standingsStatsTable.populateData(league.get(0), league.teams, true);
                holder.bind(league,groupNameMap != null? groupNameMap.get(league) : "", position);
            }
            else if(holder.getItemViewType() == ITEM_TYPE_COMPETITION)
            {
                Competition competition = (Competition) statsGroupsList.get(position);
                StandingsStatsTable standingsStatsTable = new StandingsStatsTable(context, (ViewGroup) holder.itemView, StandingsFilterFragment.StandingsTableType.FILTER);
                standingsStatsTable.clearTables();
                standingsStatsTable.setDividerIndex(((YinzActivity)context).getAppCustomizations().useStandingsDivider() ? competition.dividerIndex : -1);
                standingsStatsTable.populateData(competition.get(0), competition.comp_teams, true);
                // A Competition always gets "", so its name header is always hidden.
                holder.bind(competition,"",position);
            }else if(holder.getItemViewType() == ITEM_TYPE_AD) {
                // Ad rows skip the table and go straight to the holder's ad branch.
                holder.bind(statsGroupsList.get(position), "", position);

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return statsGroupsList != null ? statsGroupsList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The instanceof checks come before isInlineAd(), so a Division, Conference, Playoff,
        // League or Competition is never treated as an ad. A null element, or one that matches
        // nothing, falls through to super.
        if (statsGroupsList != null && statsGroupsList.get(position) !=null) {
            if (statsGroupsList.get(position) instanceof Division)
                return ITEM_TYPE_DIVISION;
            else if (statsGroupsList.get(position) instanceof Conference)
                return ITEM_TYPE_CONFERENCE;
            else if(statsGroupsList.get(position) instanceof Playoff)
                return ITEM_TYPE_PLAYOFF;
            else if(statsGroupsList.get(position) instanceof League)
                return ITEM_TYPE_LEAGUE;
            else if(statsGroupsList.get(position) instanceof Competition)
                return ITEM_TYPE_COMPETITION;
            else if(statsGroupsList.get(position).isInlineAd())
                return ITEM_TYPE_AD;
        }
        // The fallback type 0 gets the team layout, but onBindViewHolder matches no branch for it,
        // so the row stays blank.
        return super.getItemViewType(position);
    }

    /**
     * Set items and names for the section we are showing
     * @param list list of items
     * @param groupNameMap Map of StatsGroups (divisions, conferences, playoffs, leagues) to their names; may be null.
     */
    public void setStatsGroupsList(ArrayList<StatsGroups> list,HashMap<? extends StatsGroups, String> groupNameMap) {
        // The list is kept by reference, not copied. Changing it afterwards without another notify
        // call puts the adapter out of sync.
        statsGroupsList = list;
        this.groupNameMap = groupNameMap;
        notifyDataSetChanged();
    }

    /**
     * ViewHolder class
     */
    class StandingsFilterItemViewHolder extends RecyclerView.ViewHolder{

        TextView groupNameView;
        private ImageView adImage;
        private AdView adView;

        public StandingsFilterItemViewHolder(View itemView, int viewType) {
            super(itemView);
            // Ad rows never set groupNameView, and other rows never set adImage or adView. bind
            // depends on the item matching the type the holder was built with.
            if(viewType == ITEM_TYPE_AD){
                adImage =  itemView.findViewById(R.id.ad_image);

                // adView is always null at this point in a new holder, so each ad holder creates
                // its own AdView.
                if(adView == null) {
                    adView = new AdView(itemView.getContext());
                }

            }else {
                groupNameView = itemView.findViewById(R.id.group_name);
            }
        }

        /**
         * Bind the data to the views in the viewholder, check for group name being set, and hiding the text view if not
         */
        void bind(final StatsGroups statsGroups, String groupName, int position) {
            // For this branch, statsGroups.ad and its image_url must be non-null, or these reads
            // throw.
            if(statsGroups.isInlineAd()){

                // A non-empty image_url gives an image ad loaded through Picasso. An empty one
                // gives a banner AdView in its place.
                if(!statsGroups.ad.image_url.isEmpty()){
                    adImage.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.GONE);
                    Picasso.get().load(statsGroups.ad.image_url).into(adImage);
                    // The analytics fields use the same "SCHED_ARCHIVE" major that the click event
                    // below sends.
                    if (itemView instanceof AnalyticsReportingInlineAdView) {
                        ((AnalyticsReportingInlineAdView) itemView).major = "SCHED_ARCHIVE";
                        ((AnalyticsReportingInlineAdView) itemView).typeMinor = statsGroups.ad.id;
                        ((AnalyticsReportingInlineAdView) itemView).position = String.valueOf(position);
                    }
                    // The listener is replaced on each bind and captures the group being bound. A
                    // recycled row therefore reports the ad it currently shows.
                    itemView.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsManager.registerInlineClickEvent("SCHED_ARCHIVE", null, statsGroups.ad.id, appId);

                            if(!TextUtils.isEmpty(statsGroups.ad.clickthrough_url)){
                                Intent intent;
                                // The "http" prefix also matches "https". Such URLs open in
                                // WebActivity with a title and analytics extras, and all other
                                // URLs go to the URL resolver without being launched by it.
                                if(statsGroups.ad.clickthrough_url.startsWith("http")){
                                    intent = new Intent(context, WebActivity.class);
                                    intent.putExtra("Web activity extra url", statsGroups.ad.clickthrough_url);
                                    intent.putExtra("Web activity extra title", statsGroups.ad.title);
                                    intent.putExtra("Web activity extra analytics major res", "AD_WEB");
                                    intent.putExtra("Web activity extra analytics minor res", statsGroups.ad.id);
                                } else {
                                    intent = YCUrlResolver.get().intentForUrl(statsGroups.ad.clickthrough_url, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
                                }
                                // The resolver may return null, and then no activity is started.
                                if (intent != null) context.startActivity(intent);
                            }
                        }
                    });
                }else{
                    adImage.setVisibility(View.GONE);
                    adView.setVisibility(View.VISIBLE);
                    // An AdView accepts an ad size and an ad unit id only once, so each is set
                    // only if it is still unset. Later binds keep the unit id from the first ad,
                    // even if a new ad carries a different doubleclick_id.
                    if(adView.getAdSize() == null){ adView.setAdSize(AdSize.BANNER);}
                    if(adView.getAdUnitId() == null){ adView.setAdUnitId(statsGroups.ad.doubleclick_id);}
                    LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    ((LinearLayout) itemView).removeView(adView);
                    ((LinearLayout) itemView).addView(adView, layoutParams);

                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                    // A new ad request is sent on each bind of a banner row.
                    adView.loadAd(adRequest);
                }
            }
            else{
                //set group name, or hide if not supplied.
                if (!TextUtils.isEmpty(groupName)) {
                    groupNameView.setText(groupName);
                    groupNameView.setVisibility(View.VISIBLE);
                } else {
                    groupNameView.setVisibility(View.GONE);
                }
            }

        }
    }
}

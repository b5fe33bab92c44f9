/*
 * Feeds a RecyclerView of game cards, inline ad slots and bye rows from an array of Item objects,
 * where GameItem adapts a ScheduleGame and AdItem adapts an AdsData.Ad to one shared interface.
 * The constructor starts an RxJava sponsor fetch, and when the map arrives addSponsorsToGames uses
 * gameIdMap, rebuilt by setGames, to attach sponsors by game id and post redraws to the UI thread.
 * getItemViewType picks one of three view types per item, onCreateViewHolder inflates a layout for
 * it, and the holder looks up only the views that layout holds. onBindViewHolder then fills those
 * views along separate AFL and non-AFL paths. Rows appear only after setGames, and
 * removeSubscriptions ends the sponsor stream.
 */
package com.belravel.nba.mobile.home.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingImageView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingInlineAdView;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ScoresRecyclerViewAdapter extends RecyclerView.Adapter<ScoresRecyclerViewAdapter.ScoresRecyclerViewHolder> {
    /**
     * View type codes returned by getItemViewType and handed to the holder constructor to decide
     * which views it looks up. getItemViewType returns 0 only when games is null, and getItemCount
     * then reports no rows.
     */
    private static final int TYPE_INLINE_ADS = 1;
    private static final int TYPE_SCORES = 2;
    private static final int TYPE_BYE = 3;

    /**
     * Rows in display order; null until setGames runs, in which case getItemCount is 0 and
     * onBindViewHolder returns at once. The array is replaced whole, and items are only changed by
     * having sponsors set on them.
     */
    private Item[] games;
    private Context context;
    private Activity activity;
    /**
     * Maps a game id to its index in games. It is replaced and filled in setGames, so only ids
     * from the current array are mapped.
     */
    private HashMap<String, Integer> gameIdMap;
    /**
     * Game id to sponsor. It starts empty and is replaced by whatever map the sponsor stream
     * emits; addSponsorsToGames reads it for rows already set, and onBindViewHolder reads it again
     * for rows that had no sponsor yet.
     */
    private Map<String, AdsData.GameSponsor> idToSponsorMap;
    /**
     * Analytics major passed to AdService when fetching sponsors and copied onto the inline ad
     * view and sponsor image view for reporting.
     */
    private String resourceMajor;
    /**
     * Read once from string resources in the constructor and sent with every inline ad click
     * event, together with majorResMedia.
     */
    private String appId;
    private String majorResMedia;
    /**
     * Passed through to MediaActivity.playMediaItem from the watch button; null when the
     * three-argument constructor is used.
     */
    private String overrideLeague;

    /**
     * Kept so removeSubscriptions can end the sponsor stream started in the constructor.
     */
    private Subscription subscription;
    
    /**
     * Lets the adapter bind games and ads through one type: AdItem returns empty strings, nulls or
     * false for game fields and GameItem does the same for ad fields. isInlineAd and isBye decide
     * the view type, and getId keys both gameIdMap and idToSponsorMap.
     */
    public interface Item {
        AdsData.GameSponsor getSponsor();
        void setSponsor(AdsData.GameSponsor gameSponsor);

        Object getObject();
        String getId();

        boolean hasTicketsLink();

        boolean hasButtons();
        String getTicketsLabel();
        String getTicketsUrl();
        String getButtonIcon();
        String getButtonUrl();
        String getButtonLabel();

        ArrayList<MediaItem> getMediaItems();

        String getHomeTricode();
        String getAwayTricode();

        String getHomeScore();
        String getAwayScore();

        String getHomeScoreDetail();
        String getAwayScoreDetail();

        boolean isCurrentGame();
        boolean isGamePreview();
        boolean isGameFinal();

        String getGameState();

        String getHomeTeamName();
        String getAwayTeamName();

        String getGameTime();
        String getGameDate();
        String getRoundText();
        String getHomeLadderPosition();
        String getAwayLadderPosition();
        String getResult();
        String getVenue();
        String getVenueCity();

        boolean isBye();

        String getHomeTeamRecord();
        String getAwayTeamRecord();

        String getTVInfo();

        String getAdImageUrl();
        String getAdUrl();
        String getAdTitle();
        String getAdId();
        boolean isInlineAd();
    }

    /**
     * Adapts a ScheduleGame stored from one team's side: game.home says whether game.team is at
     * home, and every home/away getter swaps between game.team and the opponent fields on that
     * flag. Example: with home false, getHomeTricode returns opponentTriCode and getAwayTricode
     * returns team.triCode.
     */
    public static class GameItem implements ScoresRecyclerViewAdapter.Item{
        private ScheduleGame game;
        private AdsData.GameSponsor sponsor;
        public GameItem(ScheduleGame game){
            this.game = game;
        }

        @Override
        public boolean isInlineAd() {
            return false;
        }

        @Override
        public String getAdImageUrl() {
            return null;
        }

        @Override
        public String getAdUrl() {
            return null;
        }

        @Override
        public Object getObject(){
            return game;
        }
        
        @Override
        public String getId(){
            return game.id;
        }
        
        @Override
        public boolean hasTicketsLink(){
            return game.has_tickets_link;
        }

        @Override
        public boolean hasButtons(){
            // True whenever itemButton is non-null, even when the list is empty; the button
            // getters below then return empty strings.
            return (game.itemButton != null);
        }

        @Override
        public String getTicketsLabel(){
            return game.tickets_label;
        }
        
        @Override
        public String getTicketsUrl(){
            return game.tickets_url;
        }

        @Override
        public String getButtonIcon(){
            // Only the first button is read, and an empty list gives an empty string. itemButton
            // must be non-null, so onBindViewHolder calls these getters only after hasButtons is
            // true.
            return !game.itemButton.isEmpty() ? game.itemButton.get(0).ImageURL : "";
        }

        @Override
        public String getButtonUrl(){
            // Turns the first button's ycUrl into a string, which the tickets button later hands
            // to YCUrlResolver on click.
            return !game.itemButton.isEmpty() ? game.itemButton.get(0).ycUrl.toStringUrl() : "";
        }

        @Override
        public String getButtonLabel(){
            return !game.itemButton.isEmpty() ? game.itemButton.get(0).title : "";
        }

        @Override
        public ArrayList<MediaItem> getMediaItems(){
            return game.mediaList;
        }

        @Override
        public String getHomeTricode(){
            // When game.home is true the team's own tricode is the home one and the opponent's is
            // the away one; the same rule drives the names, ladder positions and records below.
            return game.home ? game.team.triCode : game.opponentTriCode;
        }

        @Override
        public String getAwayTricode(){
            // When the team is the away side and game.team is null, this returns an empty string
            // instead of reading the team.
            return game.home ? game.opponentTriCode : game.team != null ? game.team.triCode : "";
        }

        @Override
        public String getHomeScore(){
            return game.homeScore;
        }
        @Override
        public String getAwayScore(){
            return game.awayScore;
        }

        @Override
        public String getHomeScoreDetail(){
            return game.homeScoreDetail;
        }
        @Override
        public String getAwayScoreDetail(){
            return game.awayScoreDetail;
        }

        @Override
        public boolean isCurrentGame(){
            // Each of the four type checks compares game.type to one ScheduleGame.Type value, so
            // at most one of current, preview, final and bye is true for a game.
            return game.type == ScheduleGame.Type.CURRENT;
        }

        @Override
        public boolean isGamePreview(){
            return game.type == ScheduleGame.Type.SCHEDULED;
        }

        @Override
        public boolean isGameFinal(){
            return game.type == ScheduleGame.Type.FINAL;
        }

        @Override
        public String getGameState(){
            return game.gameStateString;
        }

        @Override
        public String getHomeTeamName(){
            return game.home ? game.team.name : game.opponent;
        }

        @Override
        public String getAwayTeamName(){
            return game.home ? game.opponent : game.team != null ? game.team.name : "";
        }
        @Override
        public String getGameTime(){
            return game.time_formatted;
        }
        @Override
        public String getGameDate(){
            return game.date_formatted;
        }

        @Override
        public String getRoundText(){
            return game.round;
        }

        @Override
        public String getHomeLadderPosition(){
            return game.home ? game.team.ladder : game.opponentLadderPosition;
        }
        
        @Override
        public String getAwayLadderPosition(){
            return game.home ? game.opponentLadderPosition : game.team.ladder;
        }
        
        @Override
        public String getResult(){
            return game.result;
        }

        @Override
        public String getVenue(){
            return game.venue;
        }
        
        @Override
        public String getVenueCity(){
            return game.venueCity;
        }

        @Override
        public boolean isBye(){
            return game.type == ScheduleGame.Type.BYE;
        }

        @Override
        public String getHomeTeamRecord(){
            return game.home ? game.team.record : game.opponentRecord;
        }

        @Override
        public String getAwayTeamRecord(){
            return game.home ? game.opponentRecord : game.team.record;
        }
        
        @Override
        public String getTVInfo(){
            return game.tv;
        }

        @Override
        public void setSponsor(AdsData.GameSponsor gameSponsor) {
            // Called from addSponsorsToGames on the sponsor stream's thread and from
            // onBindViewHolder on the UI thread.
            this.sponsor = gameSponsor;
        }

        @Override
        public AdsData.GameSponsor getSponsor() {
            return this.sponsor;
        }

        @Override
        public String getAdId(){
            return null;
        }

        @Override
        public String getAdTitle(){
            return null;
        }
    }

    /**
     * Wraps one inline AdsData.Ad. With a non-empty image_url the card shows that image; otherwise
     * a banner AdView loads using doubleclick_id. Game getters return empty or null values and
     * setSponsor ignores its argument, so an ad never carries a sponsor.
     */
    public static class AdItem implements ScoresRecyclerViewAdapter.Item{
        @Override
        public AdsData.GameSponsor getSponsor() {
            return null;
        }

        private AdsData.Ad ad;

        public AdItem(AdsData.Ad inlineAd){
            this.ad = inlineAd;
        }

        @Override
        public boolean isInlineAd() {
            return true;
        }

        @Override
        public String getAdImageUrl() {
            return ad.image_url;
        }

        @Override
        public String getAdUrl() {
            return ad.clickthrough_url;
        }

        @Override
        public String getAdTitle(){
            return ad.title;
        }

        @Override
        public String getAdId(){
            return ad.id;
        }

        /**
         * Not part of Item; onBindViewHolder casts to AdItem to read it as the AdView's unit id.
         */
        public String getDoubleClickId() {
            return ad.doubleclick_id;
        }

        @Override
        public Object getObject(){
            return ad;
        }

        @Override
        public void setSponsor(AdsData.GameSponsor gameSponsor) {

        }

        @Override
        public String getId(){
            // All ads share the empty id, so in setGames only the last ad's index stays under that
            // key in gameIdMap.
            return "";
        }

        @Override
        public boolean hasTicketsLink(){
            return false;
        }

        @Override
        public boolean hasButtons(){
            return false;
        }
        @Override
        public String getTicketsLabel(){
            return "";
        }

        @Override
        public String getTicketsUrl(){
            return "";
        }

        @Override
        public String getButtonIcon(){
            return "";
        }

        @Override
        public String getButtonUrl(){
            return "";
        }

        @Override
        public String getButtonLabel(){
            return "";
        }

        @Override
        public ArrayList<MediaItem> getMediaItems(){
            // Null rather than an empty list; the media branch of onBindViewHolder checks for
            // null, and ads never reach it.
            return null;
        }

        @Override
        public String getHomeTricode(){
            return "";
        }
        
        @Override
        public String getAwayTricode(){
            return "";
        }

        @Override
        public String getHomeScore(){
            return "";
        }
        @Override
        public String getAwayScore(){
            return "";
        }

        @Override
        public String getHomeScoreDetail(){
            return null;
        }
        @Override
        public String getAwayScoreDetail(){
            return null;
        }

        @Override
        public boolean isCurrentGame(){
            return false;
        }

        @Override
        public boolean isGamePreview(){
            return false;
        }

        @Override
        public boolean isGameFinal(){
            return false;
        }

        @Override
        public String getGameState(){
            return "";
        }

        @Override
        public String getHomeTeamName(){
            return "";
        }
        
        @Override
        public String getAwayTeamName(){
            return "";
        }
        @Override
        public String getGameTime(){
            return "";
        }
        @Override
        public String getGameDate(){
            return "";
        }

        @Override
        public String getRoundText(){
            return null;
        }

        @Override
        public String getHomeLadderPosition(){
            return null;
        }
        
        @Override
        public String getAwayLadderPosition(){
            return null;
        }
        
        @Override
        public String getResult(){
            return null;
        }

        @Override
        public String getVenue(){
            return null;
        }
        
        @Override
        public String getVenueCity(){
            return null;
        }

        @Override
        public boolean isBye(){
            return false;
        }

        @Override
        public String getHomeTeamRecord(){
            return "";
        }

        @Override
        public String getAwayTeamRecord(){
            return "";
        }
        
        @Override
        public String getTVInfo(){
            return "";
        }
    }

    /**
     * Same as the four-argument form with no league override.
     */
    public ScoresRecyclerViewAdapter(Context context, Activity activity, String resourceMajor){
        this(context, activity, resourceMajor, null);
    }

    /**
     * Resource strings are read and the sponsor fetch starts right away, so sponsors can arrive
     * before setGames. In that case gameIdMap is still the empty map made here, addSponsorsToGames
     * attaches nothing, and onBindViewHolder later picks the sponsor from idToSponsorMap.
     */
    public ScoresRecyclerViewAdapter(Context context, Activity activity, String resourceMajor, String overrideLeague){
        this.context = context;
        this.activity = activity;
        this.resourceMajor = resourceMajor;
        this.appId = this.context.getResources().getString(R.string.app_id);
        this.majorResMedia = this.context.getResources().getString(R.string.analytics_res_major_media);
        this.gameIdMap = new HashMap<String, Integer>();
        idToSponsorMap = new HashMap<String, AdsData.GameSponsor>();
        // The fetch subscribes on the io scheduler and its result is handled on the computation
        // scheduler, so idToSponsorMap is replaced and items are changed off the UI thread.
        subscription = AdService.getGameSponsorMapObservable(resourceMajor, "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new Action1<Map<String, AdsData.GameSponsor>>() {
                    @Override
                    public void call(Map<String, AdsData.GameSponsor> stringGameSponsorMap) {
                        // The emitted map replaces the old one instead of being merged, then its
                        // sponsors are pushed onto the current rows.
                        idToSponsorMap = stringGameSponsorMap;
                        addSponsorsToGames();
                    }
                });
        this.overrideLeague = overrideLeague;
    }

    /**
     * Stores the array and rebuilds gameIdMap from scratch so each index matches it; duplicate ids
     * keep the last index, e.g. two items with id "g1" at 0 and 3 leave "g1" mapped to 3. A null
     * array throws at games.length. No change notification is sent, so RecyclerView redraws only
     * when the caller notifies the adapter.
     */
    public void setGames(Item[] gameArray){
        games = gameArray;
        gameIdMap = new HashMap<String, Integer>();
        for(int i = 0; i < games.length; i++){
            gameIdMap.put(games[i].getId(), i);
        }
    }

    /**
     * Ends the sponsor stream if it is still active; later calls find it unsubscribed and do
     * nothing, and sponsors are no longer applied afterwards.
     */
    public void removeSubscriptions() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Runs on the sponsor stream's thread. The sponsor is set off the UI thread, but
     * notifyItemChanged is posted to the UI thread as RecyclerView requires. With no activity,
     * items are updated but not redrawn until they are bound again. Indexes come from the map
     * built for the current games.
     */
    private void addSponsorsToGames(){
        // Each sponsor key is matched against current game ids, and sponsors for games not in the
        // array are skipped.
        for(final String key : idToSponsorMap.keySet()){
            if(gameIdMap.containsKey(key)){
                final Integer position = gameIdMap.get(key);
                games[position].setSponsor(idToSponsorMap.get(key));
                if(activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(position);
                        }
                    });
            }
        }
    }

    @Override
    public ScoresRecyclerViewAdapter.ScoresRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // inflate the layout
        View v;
        // AFL builds inflate the fixture card for both games and byes, since the AFL bind path
        // switches between bye and non-bye frames inside that one layout; other builds use
        // separate score and bye layouts.
        if(viewType == TYPE_SCORES){
            if(Config.isAFLApp())
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_view_fixture, parent, false);
            else
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_view_score, parent, false);
        }else{
            if(viewType == TYPE_BYE) {
                if (Config.isAFLApp())
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.card_view_fixture, parent, false);
                else
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.schedule_item_bye, parent, false);
            }else{
                // Any other type, which is TYPE_INLINE_ADS in practice, gets the inline ad layout.
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.media_inline_ad, parent, false);
            }
        }
        // viewType is passed on so the holder looks up only the views this layout contains.
        return new ScoresRecyclerViewAdapter.ScoresRecyclerViewHolder(v, viewType);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ScoresRecyclerViewAdapter.ScoresRecyclerViewHolder holder, int position) {
        if(games == null){return;}
        final Item item = games[position];

        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if(item.isInlineAd()){
            // Image ads and banner ads share one layout, and a holder can be recycled between the
            // two, so each bind sets which child is visible. getAdImageUrl must be non-null here
            // because isEmpty is called on it.
            if(!item.getAdImageUrl().isEmpty()) {
                holder.adImage.setVisibility(View.VISIBLE);
                holder.adView.setVisibility(View.GONE);
                Glide.with(context).load(item.getAdImageUrl()).into(holder.adImage);
                // Analytics fields are set only when the inflated root is the reporting ad view;
                // position is the adapter position as text, e.g. "4".
                if(holder.cardView instanceof AnalyticsReportingInlineAdView) {
                    ((AnalyticsReportingInlineAdView) holder.cardView).major = resourceMajor;
                    ((AnalyticsReportingInlineAdView) holder.cardView).typeMinor = item.getAdId();
                    ((AnalyticsReportingInlineAdView) holder.cardView).position = String.valueOf(position);
                }
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is recorded first, even when the ad has no URL to open.
                        AnalyticsManager.registerInlineClickEvent(majorResMedia, null, item.getAdId(), appId);
                        if (!TextUtils.isEmpty(item.getAdUrl())) {
                            Intent i;
                            // URLs starting with http open in WebActivity with title and analytics
                            // extras; anything else goes through YCUrlResolver, which with
                            // DO_NOT_LAUNCH returns an intent that is started on the next line.
                            if (item.getAdUrl().startsWith("http")) {
                                i = new Intent(context, WebActivity.class);
                                i.putExtra("Web activity extra url", item.getAdUrl());
                                i.putExtra("Web activity extra title", item.getAdTitle());
                                i.putExtra("Web activity extra analytics major res", "AD_WEB");
                                i.putExtra("Web activity extra analytics minor res", item.getAdId());
                            } else {
                                i = YCUrlResolver.get().intentForUrl(item.getAdUrl(), context, URLResolver.LaunchType.DO_NOT_LAUNCH);
                            }
                            context.startActivity(i);
                        }
                    }
                });
            }else {
                holder.adImage.setVisibility(View.GONE);
                holder.adView.setVisibility(View.VISIBLE);
                // The AdView's size and unit id are assigned only while unset, so both come from
                // the first ad bound to this holder and stay for later binds.
                if (holder.adView.getAdSize() == null) {
                    holder.adView.setAdSize(AdSize.BANNER);
                }
                if (item instanceof AdItem && holder.adView.getAdUnitId() == null) {
                    holder.adView.setAdUnitId(((AdItem) item).getDoubleClickId());
                }
                // Removing and re-adding the AdView on every bind keeps it attached once to the
                // card, filling the LinearLayout; the casts need the inline ad layout's root to be
                // a LinearLayout.
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                ((LinearLayout) holder.cardView).removeView(holder.adView);
                ((LinearLayout) holder.cardView).addView(holder.adView, layout);
                // A new request, registering one test device, is built and loaded on every bind.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                holder.adView.loadAd(adRequest);
            }
        }else{
            // AFL builds bind the fixture card; byes only show the bye frame, then share the
            // round, date and click handling below with games.
            if(Config.isAFLApp()) {
                if(item.isBye()){
                    holder.byeView.setVisibility(View.VISIBLE);
                    holder.nonByeView.setVisibility(View.GONE);
                }else {
                    holder.byeView.setVisibility(View.GONE);
                    holder.nonByeView.setVisibility(View.VISIBLE);
                    // Bar and text colours are reset to the defaults first because a recycled
                    // holder may still carry the live-game colours set further down.
                    holder.roundDateBar.setBackgroundColor(context.getResources().getColor(R.color.gray_background));
                    holder.roundTextView.setTextColor(context.getResources().getColor(R.color.news_data_color));
                    holder.dateTextView.setTextColor(context.getResources().getColor(R.color.news_data_color));

                    Picasso.get().load(LogoFactory.logoUrl(item.getHomeTricode(), LogoFactory.BackgroundType.LIGHT)).into(holder.leftLogo);
                    Picasso.get().load(LogoFactory.logoUrl(item.getAwayTricode(), LogoFactory.BackgroundType.LIGHT)).into(holder.rightLogo);

                    // Final and live games show totals, score detail and the result line, and hide
                    // ladders and tickets; scheduled games hide the score frames and show ladder
                    // positions and, when there is a link, a tickets button.
                    if (item.isGameFinal() || item.isCurrentGame()) {
                        holder.leftScore.setText(item.getHomeScore());
                        holder.rightScore.setText(item.getAwayScore());

                        holder.leftBehindsGoals.setText(item.getHomeScoreDetail());
                        holder.rightBehindsGoals.setText(item.getAwayScoreDetail());

                        holder.boldLine.setText(item.getResult());
                        holder.boldLine.setVisibility(View.VISIBLE);

                        holder.leftLadder.setVisibility(View.GONE);
                        holder.rightLadder.setVisibility(View.GONE);

                        holder.leftScoreFrame.setVisibility(View.VISIBLE);
                        holder.rightScoreFrame.setVisibility(View.VISIBLE);

                        holder.ticketsButton.setVisibility(View.GONE);
                    } else {
                        holder.leftScoreFrame.setVisibility(View.GONE);
                        holder.rightScoreFrame.setVisibility(View.GONE);

                        holder.leftLadder.setText(item.getHomeLadderPosition());
                        holder.rightLadder.setText(item.getAwayLadderPosition());

                        holder.leftLadder.setVisibility(View.VISIBLE);
                        holder.rightLadder.setVisibility(View.VISIBLE);

                        holder.boldLine.setVisibility(View.GONE);

                        if (item.hasTicketsLink()) {
                            holder.ticketsButton.setVisibility(View.VISIBLE);
                            holder.ticketsButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The tickets URL is resolved with the adapter's context at
                                    // click time.
                                    YCUrlResolver.get().resolveUrl(item.getTicketsUrl(), context);
                                }
                            });
                        } else {
                            holder.ticketsButton.setVisibility(View.GONE);
                        }
                    }
                    // Final games show only the completion marker; any other game shows its state
                    // over the venue, and a live game also recolours the round and date bar.
                    if(item.isGameFinal()){
                        holder.centerTwoLineView.setVisibility(View.GONE);
                        holder.completeIndicator.setVisibility(View.VISIBLE);
                    }else {
                        holder.completeIndicator.setVisibility(View.GONE);
                        holder.firstLine.setText(item.getGameState());
                        holder.secondLine.setText(item.getVenue());
                        holder.centerTwoLineView.setVisibility(View.VISIBLE);

                        if (games[position].isCurrentGame()) {
                            holder.roundDateBar.setBackgroundColor(context.getResources().getColor(R.color.match_center_winning));
                            holder.roundTextView.setTextColor(context.getResources().getColor(com.pelrero.ads.R.color.text_white));
                            holder.dateTextView.setTextColor(context.getResources().getColor(com.pelrero.ads.R.color.text_white));
                        }
                    }
                }
                // Runs for byes and games alike; non-bye rounds get a " |" separator ahead of the
                // date, e.g. round text "Round 5" becomes "Round 5 |".
                holder.roundTextView.setText(games[position].getRoundText() + (games[position].isBye() ? "" : " |"));
                holder.dateTextView.setText(games[position].getGameDate());
                // Every AFL row, byes included, opens the game stats screen on tab 0 for this
                // item's id; the intent is built and started from activity, so a non-null activity
                // is needed for the click.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i;
                        i = new Intent(activity, GameStatsTabActivity.class);
                        i.putExtra("Game stats tab activity extra game id", item.getId());
                        i.putExtra("Game stats tab activity extra selected type", 0);
                        activity.startActivity(i);
                    }
                });
            }else{
                // Non-AFL byes only set the week name, the one view the bye layout has looked up.
                if(item.isBye()){
                    holder.weekName.setText(item.getRoundText());
                }else {
                    holder.cardView.setVisibility(View.VISIBLE);
                    // The sponsor image is hidden first and shown only from Picasso's success
                    // callback, so a failed load leaves it hidden.
                    holder.sponsorImage.setVisibility(View.GONE);

                    // Picks up sponsors that arrived before setGames, when addSponsorsToGames had
                    // no index to apply them to; the item keeps it for later binds.
                    if (item.getSponsor() == null && idToSponsorMap.containsKey(item.getId())) {
                        item.setSponsor(idToSponsorMap.get(item.getId()));
                    }

                    if (item.getSponsor() != null) {
                        // Marks the image as a game sponsor and gives the reporting view the
                        // analytics major and the sponsor id.
                        holder.sponsorImage.isGameSponsorImage = true;
                        holder.sponsorImage.major = resourceMajor;
                        holder.sponsorImage.typeMinor = item.getSponsor().id;
                        Picasso.get().load(item.getSponsor().image_url).into(holder.sponsorImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                holder.sponsorImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }

                    // The non-AFL card puts the away team on the left and the home team on the
                    // right, and every left/right pair below keeps that order.
                    holder.leftTeamName.setText(item.getAwayTeamName());
                    holder.rightTeamName.setText(item.getHomeTeamName());
                    holder.date.setText(item.getGameDate());
                    holder.weekName.setText(item.getRoundText());

                    // Scheduled games show the start time, TV info and records; live and final
                    // games show scores and put the game state in the time field.
                    if (item.isGamePreview()) {
                        holder.time.setText(item.getGameTime());

                        // Without TV info, phones hide the field while tablets show a single
                        // space, keeping the field visible.
                        if (!TextUtils.isEmpty(item.getTVInfo())) {
                            holder.leftTV.setText(item.getTVInfo());
                            holder.leftTV.setVisibility(View.VISIBLE);
                        } else if (!Config.isTABLET) {
                            holder.leftTV.setVisibility(View.GONE);
                        } else {
                            holder.leftTV.setVisibility(View.VISIBLE);
                            holder.leftTV.setText(" ");
                        }

                        holder.leftRecord.setText(item.getAwayTeamRecord());
                        holder.rightRecord.setText(item.getHomeTeamRecord());

                        holder.leftRecord.setVisibility(View.VISIBLE);
                        holder.rightRecord.setVisibility(View.VISIBLE);

                        holder.leftTeamScore.setVisibility(View.GONE);
                        holder.rightTeamScore.setVisibility(View.GONE);
                    } else {
                        holder.leftTeamScore.setText(item.getAwayScore());
                        holder.rightTeamScore.setText(item.getHomeScore());
                        holder.leftTeamScore.setVisibility(View.VISIBLE);
                        holder.rightTeamScore.setVisibility(View.VISIBLE);
                        holder.leftRecord.setVisibility(View.GONE);
                        holder.rightRecord.setVisibility(View.GONE);
                        // Phones hide TV info once a game has started; tablets blank its text and
                        // leave its visibility as it was.
                        if (!Config.isTABLET) {
                            holder.leftTV.setVisibility(View.GONE);
                        } else {
                            holder.leftTV.setText(" ");
                        }

                        holder.time.setText(item.getGameState());
                    }

                    holder.date.setVisibility(View.VISIBLE);
                    // Logo loads are skipped when LogoFactory returns an empty URL.
                    String awayLogoUrl = LogoFactory.logoUrl(item.getAwayTricode(), LogoFactory.BackgroundType.LIGHT);
                    if (!TextUtils.isEmpty(awayLogoUrl))
                        Picasso.get().load(awayLogoUrl).into(holder.logoLeft);
                    String homeLogoUrl = LogoFactory.logoUrl(item.getHomeTricode(), LogoFactory.BackgroundType.LIGHT);
                    if (!TextUtils.isEmpty(homeLogoUrl))
                        Picasso.get().load(homeLogoUrl).into(holder.logoRight);

                    // The label and icon come from the first button; an empty or null icon URL
                    // skips the load and leaves the icon view as it was.
                    if (item.hasButtons()) {
                        holder.ticketsButton.setVisibility(View.VISIBLE);
                        holder.ticketsButtonText.setText(item.getButtonLabel());
                        if (item.getButtonIcon() != null && !item.getButtonIcon().isEmpty()) {
                            Picasso.get().load(item.getButtonIcon()).into(holder.ticketsButtonIcon);
                        }

                        holder.ticketsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getContext() != null) {
                                    // The click resolves the button URL with the clicked view's
                                    // own context, and only when that context is non-null.
                                    YCUrlResolver.get().resolveUrl(item.getButtonUrl(), view.getContext());
                                }
                            }
                        });
                    } else {
                        holder.ticketsButton.setVisibility(View.GONE);
                    }

                    // The watch button is shown only when the item has at least one media item.
                    if (item.getMediaItems() != null && !item.getMediaItems().isEmpty()) {
                        // The listener reads the game back from the view tag set below, accepts
                        // either ScoresGame or ScheduleGame, and plays that game's first media
                        // item under the video analytics major; GameItem's getObject supplies a
                        // ScheduleGame.
                        holder.watchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag() instanceof ScoresGame) {
                                    ScoresGame compatItem = (ScoresGame) v.getTag();
                                    if (compatItem.gameMedia != null && !compatItem.gameMedia.isEmpty()) {
                                        //Start watch activity using the first available mediaItem
                                        MediaItem mediaItem = compatItem.gameMedia.get(0);
                                        MediaActivity.playMediaItem(context, mediaItem, context.getResources().getString(R.string.analytics_res_major_video_vod), overrideLeague);
                                    }
                                }else if (v.getTag() instanceof ScheduleGame) {
                                    ScheduleGame gameStats = (ScheduleGame) v.getTag();
                                    if (gameStats.mediaList != null && !gameStats.mediaList.isEmpty()) {
                                        //Start watch activity using the first available mediaItem
                                        MediaItem mediaItem = gameStats.mediaList.get(0);
                                        MediaActivity.playMediaItem(context, mediaItem, context.getResources().getString(R.string.analytics_res_major_video_vod), overrideLeague);
                                    }
                                }
                            }
                        });

                        holder.watchButton.setTag(item.getObject());
                        holder.watchButton.setVisibility(View.VISIBLE);

                        // Label and logo describe the first media item, the same one the click
                        // plays for a ScheduleGame tag.
                        MediaItem mediaItem = item.getMediaItems().get(0);
                        holder.watchButtonLabel.setText(mediaItem.title);
                        // Masking off alpha tests for white text, e.g. 0xFFFFFFFF & 0xFFFFFF gives
                        // 0xFFFFFF, and such text is switched to the team primary colour.
                        if ((holder.watchButtonLabel.getCurrentTextColor() & 0xffffff) == 0xffffff) {
                            holder.watchButtonLabel.setTextColor(ContextCompat.getColor(context, R.color.team_primary));
                        }
                        // A full image URL wins; otherwise YouTube and Facebook videos use a
                        // bundled drawable found by name, hidden when the lookup returns 0 or
                        // less, and any other video hides the logo.
                        if (!TextUtils.isEmpty(mediaItem.fullImageUrl)) {
                            Picasso.get().load(mediaItem.fullImageUrl).into(holder.watchButtonLogo);
                        } else if (mediaItem.video_type == MediaItem.VideoType.YOUTUBE) {
                            int resId = ResourceCache.retrieveDrawableResourceId(context, "youtube");
                            if (resId > 0) {
                                holder.watchButtonLogo.setImageDrawable(ContextCompat.getDrawable(context, resId));
                                holder.watchButtonLogo.setVisibility(View.VISIBLE);
                            } else {
                                holder.watchButtonLogo.setVisibility(View.GONE);
                            }
                        } else if (mediaItem.video_type == MediaItem.VideoType.FACEBOOK) {
                            int resId = ResourceCache.retrieveDrawableResourceId(context, "facebook_live");
                            // Facebook videos also recolour the label, overriding the team colour
                            // set above.
                            holder.watchButtonLabel.setTextColor(Color.parseColor("#3b5998"));
                            if (resId > 0) {
                                holder.watchButtonLogo.setImageDrawable(ContextCompat.getDrawable(context, resId));
                                holder.watchButtonLogo.setVisibility(View.VISIBLE);
                            } else {
                                holder.watchButtonLogo.setVisibility(View.GONE);
                            }
                        } else {
                            holder.watchButtonLogo.setVisibility(View.GONE);
                        }
                    } else {
                        holder.watchButton.setVisibility(View.GONE);
                    }

                    // Same game stats launch as the AFL path, here set only on non-bye cards.
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i;
                            i = new Intent(activity, GameStatsTabActivity.class);
                            i.putExtra("Game stats tab activity extra game id", item.getId());
                            i.putExtra("Game stats tab activity extra selected type", 0);
                            activity.startActivity(i);
                        }
                    });
                }
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount(){
        // Zero until setGames runs, so RecyclerView asks for no view types or bindings before rows
        // exist.
        return games != null ? games.length : 0;
    }

    @Override
    public int getItemViewType (int position){
        // The ad check comes first, then bye; e.g. an AdItem gives TYPE_INLINE_ADS (1), a GameItem
        // whose game.type is BYE gives TYPE_BYE (3), and any other GameItem gives TYPE_SCORES (2).
        return games != null ? games[position].isInlineAd() ? TYPE_INLINE_ADS : games[position].isBye() ? TYPE_BYE : TYPE_SCORES : 0;
    }

    /**
     * Holds views for one of the inflated layouts; only the fields for the view type and build
     * given to the constructor are looked up, the rest stay null, and onBindViewHolder reads only
     * the matching ones.
     */
    public static class ScoresRecyclerViewHolder extends RecyclerView.ViewHolder {
        public View cardView;

        // AFL fixture views
        public View byeView;
        public View nonByeView;
        public View roundDateBar;
        public View centerTwoLineView;
        public View completeIndicator;
        public View ticketsButton;
        public TextView leftScore;
        public TextView rightScore;
        public TextView leftBehindsGoals;
        public TextView rightBehindsGoals;
        public TextView firstLine;
        public TextView secondLine;
        public TextView boldLine;
        public TextView roundTextView;
        public TextView dateTextView;
        public TextView leftLadder;
        public TextView rightLadder;
        public View leftScoreFrame;
        public View rightScoreFrame;
        public ImageView leftLogo;
        public ImageView rightLogo;
        public FontTextView weekName;

        //text views
        public TextView leftTeamName;
        public TextView rightTeamName;
        public TextView date;
        public TextView time;
        public TextView leftTeamScore;
        public TextView rightTeamScore;
        public TextView leftRecord;
        public TextView rightRecord;
        public TextView leftTV;
        //logos
        public ImageView logoLeft;
        public ImageView logoRight;

        //Watch Button
        public View watchButton;
        public TextView watchButtonLabel;
        public ImageView watchButtonLogo;

        //Tickets Button
        public TextView ticketsButtonText;
        public ImageView ticketsButtonIcon;

        //Advertisement
        public ImageView adImage;
        /**
         * Built in code instead of found in the layout; onBindViewHolder attaches it to the card
         * on every bind.
         */
        private AdView adView;

        //Sponsor
        public AnalyticsReportingImageView sponsorImage;

        public ScoresRecyclerViewHolder(View v, int viewType) {
            super(v);
            cardView = v;

            // adView is null in every new holder, so each inline ad holder builds its own AdView
            // from the item view's context.
            if(viewType == TYPE_INLINE_ADS){
                if(adView == null) {
                    adView = new AdView(v.getContext());
                }
                adImage = (ImageView) v.findViewById(R.id.ad_image);
            }else if(Config.isAFLApp()) {
                // AFL builds look up fixture views for both scores and byes, since both use the
                // fixture layout; the AFL bind path sets bye and game frames from these.
                byeView = itemView.findViewById(R.id.fixture_bye);
                nonByeView = itemView.findViewById(R.id.fixture_non_bye_frame);
                roundDateBar = itemView.findViewById(R.id.fixture_round_date_bar);
                centerTwoLineView = itemView.findViewById(R.id.fixture_center_two_line_frame);
                completeIndicator = itemView.findViewById(R.id.fixture_complete_indicator);
                ticketsButton = itemView.findViewById(R.id.fixture_tickets_button);
                leftScore = (TextView) itemView.findViewById(R.id.fixture_left_score_total);
                rightScore = (TextView) itemView.findViewById(R.id.fixture_right_score_total);
                leftBehindsGoals = (TextView) itemView.findViewById(R.id.fixture_left_score_goals_behinds);
                rightBehindsGoals = (TextView) itemView.findViewById(R.id.fixture_right_score_goals_behinds);
                firstLine = (TextView) itemView.findViewById(R.id.fixture_center_line_1);
                secondLine = (TextView) itemView.findViewById(R.id.fixture_center_line_2);
                boldLine = (TextView) itemView.findViewById(R.id.fixture_bold_center_text);
                roundTextView = (TextView) itemView.findViewById(R.id.fixture_round);
                dateTextView = (TextView) itemView.findViewById(R.id.fixture_date);
                leftLadder = (TextView) itemView.findViewById(R.id.fixture_left_ladder_position);
                rightLadder = (TextView) itemView.findViewById(R.id.fixture_right_ladder_position);
                leftScoreFrame = itemView.findViewById(R.id.fixture_left_score_frame);
                rightScoreFrame = itemView.findViewById(R.id.fixture_right_score_frame);
                leftLogo = (ImageView) itemView.findViewById(R.id.fixture_left_logo);
                rightLogo = (ImageView) itemView.findViewById(R.id.fixture_right_logo);
            }else {
                // The bye layout only has the week label.
                if(viewType == TYPE_BYE) {
                    weekName = (FontTextView) itemView.findViewById(R.id.schedule_item_week);
                }else {
                    leftTeamName = (TextView) v.findViewById(R.id.schedule_item_left_team);
                    rightTeamName = (TextView) v.findViewById(R.id.schedule_item_right_team);
                    date = (TextView) v.findViewById(R.id.schedule_item_left_time);
                    time = (TextView) v.findViewById(R.id.schedule_item_right_time);
                    leftTeamScore = (TextView) v.findViewById(R.id.schedule_item_left_team_score);
                    rightTeamScore = (TextView) v.findViewById(R.id.schedule_item_right_team_score);
                    leftRecord = (TextView) v.findViewById(R.id.schedule_item_left_team_record);
                    rightRecord = (TextView) v.findViewById(R.id.schedule_item_right_team_record);
                    leftTV = (TextView) v.findViewById(R.id.schedule_item_left_tv);
                    logoLeft = (ImageView) v.findViewById(R.id.schedule_item_logo_left);
                    logoRight = (ImageView) v.findViewById(R.id.schedule_item_logo_right);
                    // itemView is the same view as v, so this lookup matches the ones around it.
                    weekName = (FontTextView) itemView.findViewById(R.id.game_week_name);

                    //Watch button
                    watchButton = v.findViewById(R.id.watch_button);
                    watchButtonLabel = (TextView) v.findViewById(R.id.watch_button_label);
                    watchButtonLogo = (ImageView) v.findViewById(R.id.watch_button_logo);

                    //Tickets button
                    ticketsButton = v.findViewById(R.id.tickets_button);
                    ticketsButtonText = (TextView) v.findViewById(R.id.tickets_button_text);
                    ticketsButtonIcon = (ImageView) v.findViewById(R.id.button_item_box_icon);

                    sponsorImage = (AnalyticsReportingImageView) v.findViewById(R.id.schedule_item_sponsor_image);
                }
            }
        }
    }
}

/*
 * Turns a list of Card models into rows of a RecyclerView. getItemViewType maps each card to an
 * integer view type, and onCreateViewHolder uses that type to pick a holder. Codes from 2000 to
 * 3998 go to CardsViewHolderFactory; the other codes get a specialised holder or an inflated
 * layout wrapped in HomeRecyclerViewHolder. onBindViewHolder first applies span and style
 * settings, then either hands the card to its holder or fills the HomeRecyclerViewHolder itself,
 * per card type and content type. Data that arrives later comes through cache listeners and Rx
 * subscriptions made during binding, is posted to the main thread, and is released in
 * onViewRecycled. Per-holder state lives in maps that are exposed through ViewHolderCacheProvider
 * and emptied when setCards receives a different list.
 */
package com.belravel.nba.mobile.home.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.calendar.events.EventDetailActivity;
import com.belravel.nba.mobile.draft.results.data.DraftDataCache;
import com.belravel.nba.mobile.draft.results.data.HomeDraftData;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.leaders.Leader;
import com.belravel.nba.mobile.gamestats.leaders.TeamLeadersData;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.Card.ContentType;
import com.belravel.nba.mobile.home.cards.CardCreator;
import com.belravel.nba.mobile.home.cards.MemberInfoViewHolder;
import com.belravel.nba.mobile.home.cards.NBAStandingsCardCreator;
import com.belravel.nba.mobile.home.cards.NFLStandingsCardCreator;
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader;
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup;
import com.belravel.nba.mobile.home.cards.ShadowCard;
import com.belravel.nba.mobile.home.cards.Style;
import com.belravel.nba.mobile.home.cards.carousel.ReactiveHorizontalScrollView;
import com.belravel.nba.mobile.home.cards.pager.CustomViewPagerAdapter;
import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nba.mobile.home.cards.pager.RatioViewPager;
import com.belravel.nba.mobile.home.cards.pager.ViewPagerAdapter;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingSubCardView;
import com.belravel.nba.mobile.home.cards.view_extension.RenderThirdPartyCard;
import com.belravel.nba.mobile.home.recycler.standingsviewholders.StandingsViewHolder;
import com.belravel.nba.mobile.home.view.CurrentGamesView;
import com.belravel.nba.mobile.home.view.MediaItemGridView;
import com.belravel.nba.mobile.home.view.MediaItemListView;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.playoffs.PlayoffsData;
import com.belravel.nba.mobile.playoffs.PlayoffsDataCache;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.statistics.player.TabletPlayerActivity;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.statistics.team.data.TeamDataCache;
import com.belravel.nba.mobile.ui.SimpleViewPagerAdapter;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nba.mobile.widget.DateWidget;
import com.belravel.nba.mobileapp.databinding.MediaCarouselCardBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.collections.ArraysKt;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves both the factory-built holders and the HomeRecyclerViewHolder rows from one cards list.
 * The ViewHolderCacheProvider getters return this adapter's own maps, so holders read and write
 * adapter state directly. The list must only be replaced through setCards, which decides whether
 * those maps are emptied.
 */
public class CardsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewHolderCacheProvider {
    private static final String TAG = "CardsRecyclerViewAdapter";

    /**
     * Used to inflate every row layout, to read resources and colours, and to start the activities
     * that clicks open. Glide also loads images against it.
     */
    private Context context;

    /**
     * Used for runOnUiThread whenever cache callbacks touch views. It is also passed to
     * ViewPagerAdapter, to the standings creators and to the game-flow card builder.
     */
    private Activity activity;

    /**
     * Only the HomeRecyclerViewHolder constructor checks this code, where it looks up
     * R.id.ad_image. Like every TYPE_ constant here, it lies outside 2000–3998, so
     * isNewCardViewType is false for it.
     */
    private static final int TYPE_INLINE_AD = 1234;

    /**
     * getItemViewType returns this code for cards with isEvent set. onCreateViewHolder then
     * inflates event_item_view_large, and the holder keeps the whole item view as eventView.
     */
    private static final int TYPE_EVENT = 4321;

    /**
     * The window string given to the constructors. It is passed as the analytics major to card
     * views, sub-card views and click events, and to the factory and the standings holder.
     */
    private String resourceMajor;

    /**
     * When it is not null, the event, playoff game and player intents carry it as the league
     * extra. The three-argument constructor leaves it null.
     */
    private String leagueOverride;

    /**
     * The full constructor rejects null here. The short constructors never set it, which is why
     * setUpMediaCards checks for null before asking it to load data.
     */
    private RecyclerViewDataLoader loader;

    /**
     * Only passed through, to CardsViewHolderFactory and to WebCardViewHolder.
     */
    private MiscDataProvider dataProvider;

    private CardsActionProvider actionProvider;

    /**
     * Web and HTML cards both inflate card_web. Web cards get a WebCardViewHolder that has access
     * to the adapter caches; HTML cards get a plain HtmlCardViewHolder.
     */
    private static final int TYPE_WEB = 5001;
    private static final int TYPE_HTML = 5003;

    /**
     * Chosen for Single cards with Views content whose first view is of type Standings and that
     * have no resolved preset.
     */
    private static final int TYPE_STANDINGS_CARD = 5002;

    /**
     * Header cards take this type so they bind through SimulatedHeaderViewHolder and skip the
     * margin changes in applyGlobalStyling.
     */
    private static final int TYPE_SIMULATED_HEADER = 5000;

    /**
     * Custom photo cards inflate card_custom_photo. The holder reuses its adImage field for
     * R.id.custom_photo.
     */
    private static final int TYPE_CUSTOM_PHOTO = 6381;

    /**
     * Chosen for Single Views cards whose first view is of type MemberInfo. They inflate
     * stm_hub_cards_rep into a MemberInfoViewHolder.
     */
    private static final int TYPE_MEMBER_INFO = 9998;

    private static final int TYPE_NFL_LIVE_STREAM = 7001;

    /**
     * setUpViewsCards reads this flag after building a preset-less carousel. When it is true, the
     * page control is hidden and the flag goes back to false, so it affects only one card.
     */
    private boolean isIconSizeCards = false;

    /**
     * Handed unchanged to CardsViewHolderFactory for each holder it creates.
     */
    private RedesignCardsListPopup editPopup;

    /**
     * Current-page state for view pagers. Holders reach it through getViewPagerScrollPositionMap,
     * and clearCaches empties it when the card list changes.
     */
    private Map<Integer, Integer> viewPagerCurrentItemMap = new HashMap<>();
    /**
     * Pager adapters kept between binds. Holders reach them through getViewPagerAdapterMap, and
     * clearCaches empties the map.
     */
    private Map<Integer, CustomViewPagerAdapter> viewPagerAdapterMap = new HashMap<>();

    /**
     * Holders read and write this map through getF22teamSelectionCache. The second map below is
     * reached through getG50teamSelectionCache, and the stats map through
     * getF13StatsSelectionCache.
     */
    private Map<Integer, Integer> teamSelectionCache = new HashMap<>();
    private Map<Integer, Integer> secondTeamSelectionCache = new HashMap<>();
    private Map<Integer, Integer> statsSelectionCache = new HashMap<>();

    /**
     * WebViews kept between binds so a web card can reuse its view. The map is exposed through
     * getWebViewMap and emptied by clearCaches.
     */
    private Map<Integer, WebView> webViewMap = new HashMap<>();

    /**
     * Bitmaps keyed by integer, exposed through getH15ProfileImageCache. Form field maps are
     * exposed the same way through getH16SSOFormCache, and clearCaches empties both.
     */
    private Map<Integer, Bitmap> profileImageCache = new HashMap<>();

    private Map<Integer, Map<String, String>> ssoFormCache = new HashMap<>();

    /**
     * Expanded or collapsed state for bio card "see more" sections. The injury report map below
     * works the same way; both are read through their getters.
     */
    private Map<Integer, Boolean> bioCardsSeeMoreVisibilityCache = new HashMap<>();

    private Map<Integer, Boolean> injuryReportCardSeeMoreVisibilityCache = new HashMap<>();

    /**
     * The first TeamData delivered by TeamDataCache in setUpViewsCards is kept here, and every
     * later callback is ignored because of the null check. Standings carousel views are built from
     * it, so it is null until that first callback arrives.
     */
    private TeamData teamData;

    /**
     * The holder for every row type that has no dedicated holder class. Its fields are looked up
     * once, in the constructor, based on the view type, so many of them stay null for a given
     * layout. Binding code must only touch the fields that its card type fills.
     */
    public class HomeRecyclerViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup cardView;
        LinearLayout buttonFrame;
        PageControl page_control;
        ViewPager viewPager;
        LinearLayout carouselFrame;
        ReactiveHorizontalScrollView scrollView;
        /**
         * Set to the card's path plus id when a stats or player card binds, and reset to "" on
         * every bind. Leader data that arrives for an earlier card therefore fails the equality
         * check in mTeamLeadersListener and is dropped.
         */
        String statsRefreshKey;
        Subscription mediaSubscription;
        /**
         * Set by setUpGamesCards. It is unsubscribed after the first result, after an error, or
         * when the holder is recycled.
         */
        public Subscription gameSubscription;
        CurrentGamesView currentGamesView;
        MediaItemListView mMediaItemListView;
        MediaItemGridView mMediaItemGridView;
        AdView adView;
        ViewPager viewPager255;
        View eventView;
        LinearLayout menuFrame;
        ImageView adImage;
        ImageView cardBGImage;

        /**
         * The default game-flow listener adds a game-flow card to carouselFrame through
         * addViewToFrame, which moves the change onto the UI thread. A GameStats bind replaces
         * this field with its own listener, so onViewRecycled always unregisters whichever
         * listener was registered last.
         */
        GameStatsCache.GameStatsListener mGameFlowListener = new GameStatsCache.GameStatsListener() {
            @Override
            public void onGameStatsLoaded(String game_id, GameStatsCardData data) {
                ViewGroup view = CardCreator.getGameFlowCard(cardView, data, activity, resourceMajor);
                addViewToFrame(view, carouselFrame);
            }
        };

        /**
         * Forwards leader data only when refreshKey matches the key this holder was last bound
         * with. Results for a card the holder no longer shows never reach setPlayerCardData.
         */
        GameStatsCache.TeamLeadersListener mTeamLeadersListener = new GameStatsCache.TeamLeadersListener() {
            @Override
            public void onTeamLeadersLoaded(String refreshKey, TeamLeadersData data) {
                if (refreshKey.equals(statsRefreshKey)) setPlayerCardData(data, HomeRecyclerViewHolder.this);
            }
        };

        /**
         * Playoffs and draft data carry no key. Every callback rebuilds this holder's carousel
         * until onViewRecycled unregisters the listener.
         */
        PlayoffsDataCache.PlayoffsDataListener mPlayoffsDataListener = new PlayoffsDataCache.PlayoffsDataListener() {
            @Override
            public void onPlayoffsDataReceived(PlayoffsData data) {
                setPlayoffsData(data, HomeRecyclerViewHolder.this);
            }
        };

        DraftDataCache.HomeDraftDataListener mHomeDraftDataListener = new DraftDataCache.HomeDraftDataListener() {
            @Override
            public void onDraftDataReceived(HomeDraftData data) {
                setDraftData(data, HomeRecyclerViewHolder.this);
            }
        };

        /**
         * Looks up child views based on the view type that onCreateViewHolder used. Inline ad,
         * event, custom photo and menu rows take only their one view; every other type takes the
         * full set of pager, carousel, button and list views.
         */
        HomeRecyclerViewHolder(View itemView, int viewType, String resourceMajor) {
            super(itemView);
            cardView = (ViewGroup) itemView;
            if (adView == null) {
                adView = new AdView(itemView.getContext());
            }

            if (viewType == TYPE_INLINE_AD) {
                adImage = itemView.findViewById(R.id.ad_image);
            }
            else if (viewType == TYPE_EVENT) {
                eventView = itemView;
            }
            else if (viewType == TYPE_CUSTOM_PHOTO) {
                adImage = itemView.findViewById(R.id.custom_photo);
            }
            else if (viewType == Card.CardType.MenuSection.ordinal()) {
                menuFrame = (LinearLayout) itemView;
            }
            else {
                // Root cards that report analytics get the window as their major here. Their
                // typeMinor is set later, per card, in onBindViewHolder.
                if (this.cardView instanceof AnalyticsReportingCardView){
                    ((AnalyticsReportingCardView) (this.cardView)).major = resourceMajor;
                    ((AnalyticsReportingCardView) (this.cardView)).minor = null;
                }
                this.buttonFrame = itemView.findViewById(R.id.card_view_button_frame);
                this.page_control = (PageControl) itemView.findViewById(R.id.detail_dots);
                this.viewPager = (ViewPager) itemView.findViewById(R.id.card_view_pager_holder);
                // Pager and Single layouts get the second pager, R.id.card_view_pager_holder_255,
                // instead of the carousel frame. For these rows carouselFrame stays null, and for
                // every other row viewPager255 stays null.
                if (viewType != Card.CardType.Pager.ordinal() && viewType != Card.CardType.Single.ordinal()) {
                    this.carouselFrame = itemView.findViewById(R.id.card_view_carousel_frame);
                } else {
                    this.viewPager255 = (ViewPager) itemView.findViewById(R.id.card_view_pager_holder_255);
                }
                // These lookups run for every full-layout type. Views that the inflated layout
                // lacks come back null, so binding code checks for null or looks them up again.
                this.scrollView = (ReactiveHorizontalScrollView) itemView.findViewById(R.id.scroll_view);
                this.currentGamesView = (CurrentGamesView) itemView.findViewById(R.id.today_games_view);
                this.mMediaItemListView = itemView.findViewById(R.id.media_item_list_view);
                this.mMediaItemGridView = itemView.findViewById(R.id.media_item_grid_view);

                this.cardBGImage = itemView.findViewById(R.id.card_view_carousel_bg_image);
            }
        }
    }

    /**
     * Builds an adapter without a loader, popup or providers. Media carousels then cannot request
     * missing data, and factory holders receive nulls.
     */
    public CardsRecyclerViewAdapter(Context context, Activity activity, String window, String leagueOverride) {
        this.context = context;
        this.activity = activity;
        this.resourceMajor = window;
        this.leagueOverride = leagueOverride;
    }

    public CardsRecyclerViewAdapter(Context context,
                                    Activity activity,
                                    String window,
                                    String leagueOverride,
                                    RecyclerViewDataLoader loader,
                                    RedesignCardsListPopup redesignPopup,
                                    MiscDataProvider dataProvider,
                                    CardsActionProvider actionProvider) {
        this.context = context;
        this.activity = activity;
        this.resourceMajor = window;
        this.leagueOverride = leagueOverride;
        // The loader is the only argument that is checked. The popup and both providers may be
        // null and are passed on as they are.
        if(loader != null) {
            this.loader = loader;
        } else {
            throw new IllegalArgumentException("RecyclerViewDataLoader cannot be null");
        }

        this.editPopup = redesignPopup;

        this.dataProvider = dataProvider;

        this.actionProvider = actionProvider;
    }

    /**
     * Same as the four-argument form with no league override.
     */
    public CardsRecyclerViewAdapter(Context context, Activity activity, String window) {
        this(context, activity, window, null);
    }

    /**
     * Starts as an immutable empty list, so getItemCount is 0 until setCards runs. It is always
     * replaced as a whole, never changed in place by this class.
     */
    private List<com.belravel.nba.mobile.home.cards.Card> cards = Collections.emptyList();

    @Deprecated
    public void setCards(com.belravel.nba.mobile.home.cards.Card[] cards) {
        if(cards != null) {
            List<com.belravel.nba.mobile.home.cards.Card> newCardList = Arrays.asList(cards);
            if(!this.cards.equals(newCardList)) {
                Log.d(TAG, "Cards changed! Clearing viewholder caches");
                clearCaches();
            }
            this.cards = newCardList;
        }
    }

    /**
     * Ignores null. Emptying the caches depends on List.equals, so passing a list with the same
     * cards in the same order keeps the cached pager pages, web views and selections. This method
     * does not notify the RecyclerView; the caller must do that.
     */
    public void setCards(List<com.belravel.nba.mobile.home.cards.Card> cards) {
        if(cards != null) {
            if(!this.cards.equals(cards)) {
                Log.d(TAG, "Cards changed! Clearing viewholder caches");
                clearCaches();
            }
            // Copy the list so later changes to the caller's list don't affect the adapter
            this.cards = new ArrayList<>(cards);
        }
    }

    /**
     * Tests are made in order. Factory codes come first, then the header, web, HTML and standings
     * types; everything else inflates a layout that is wrapped in HomeRecyclerViewHolder, except
     * member info, which returns its own holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns codes such as 2033 and 2082, and preset-resolved codes, that
        // fall in the 2000–3998 range. All of them are built by CardsViewHolderFactory with access
        // to this adapter's caches.
        if(isNewCardViewType(viewType)) {
            return CardsViewHolderFactory.INSTANCE.getCardViewHolder(parent, viewType, this.resourceMajor, this.loader, this.editPopup, this, dataProvider, actionProvider);
        } else if (viewType == TYPE_SIMULATED_HEADER) {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_header, parent, false);
            return new SimulatedHeaderViewHolder(header);
        } else if (viewType == TYPE_WEB) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_web, parent, false);
            return new WebCardViewHolder(view, this, dataProvider);
        } else if (viewType == TYPE_HTML) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_web, parent, false);
            return new HtmlCardViewHolder(view);
        } else if (viewType == TYPE_STANDINGS_CARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_standings_redesign, parent, false);
            return new StandingsViewHolder(view, this.loader);
        } else {
            View view;
            // Carousel, event, custom photo and menu rows each have their own layout. Pager,
            // Single, Table, Grid and any other card type ordinal fall through to card_view_pager.
            if (viewType == Card.CardType.Carousel.ordinal()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_carousel, parent, false);
            } else if (viewType == TYPE_EVENT) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_item_view_large, parent, false);
            } else if (viewType == TYPE_CUSTOM_PHOTO) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_custom_photo, parent, false);
            } else if (viewType == TYPE_MEMBER_INFO) {
                View memberInfoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stm_hub_cards_rep, parent, false);
                return new MemberInfoViewHolder(memberInfoView, resourceMajor);
            } else if (viewType == Card.CardType.MenuSection.ordinal()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_section_card, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_pager, parent, false);
            }

            return new HomeRecyclerViewHolder(view, viewType, this.resourceMajor);
        }
    }

    /**
     * Empties the pager, selection, web view, profile image and form maps. State saved for the old
     * list is then not reapplied to whatever card now sits at the same key.
     */
    private void clearCaches(){
        this.viewPagerAdapterMap.clear();
        this.viewPagerCurrentItemMap.clear();
        this.teamSelectionCache.clear();
        this.secondTeamSelectionCache.clear();
        this.webViewMap.clear();
        this.profileImageCache.clear();
        this.ssoFormCache.clear();
    }

    /**
     * Useful function to update data for when data returns for cards already in the list. This way,
     * you don't need to do a full notifyDataSetChanged()
     */
    public void updateDataForCardAtIndex(Object o, int index){
        // Only the upper bound is checked, so an index past the end is ignored silently. setData
        // changes the Card object itself, and that object is shared with the caller, because
        // setCards copies references and not cards.
        if(index < this.cards.size()) {
            this.cards.get(index).setData(o);
            notifyItemChanged(index);
        }
    }

    /**
     * Works in this order: set the staggered-grid span, apply the style, then dispatch on the
     * holder's class. Only HomeRecyclerViewHolder rows are filled by the code in this method;
     * every other holder class binds itself.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A position past the end of the list means the RecyclerView and the cards list disagree.
        // This is logged and the holder is left untouched.
        if (position < this.cards.size()) {
            final Card card = cards.get(position);

            // Only staggered-grid layouts have a span setting. Full-width cards span every column,
            // and all other cards take one column.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                if (cards.get(position).isFullWidth) {
                    lp.setFullSpan(true);
                } else {
                    lp.setFullSpan(false);
                }
            }

            // Cards without a style skip margins, corner radius, elevation and background image
            // entirely.
            if(card.getStyle() != null) {
                applyGlobalStyling(holder, card, position == cards.size() - 1);
            }

            // The analytics attributes are set before bind so the holder can report with the right
            // window and card id while it binds.
            if (holder instanceof BaseViewHolder) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                baseViewHolder.setAnalyticsAttributes(resourceMajor, null, card.analyticsId);
                baseViewHolder.bind(card);
            } else if (holder instanceof SimulatedHeaderViewHolder) {
                ((SimulatedHeaderViewHolder) holder).bind(card.header, card.getStyle());
            } else if (holder instanceof StandingsViewHolder) {
                StandingsViewHolder standingsHolder = (StandingsViewHolder) holder;
                standingsHolder.setAnalyticsMajor(resourceMajor);
                standingsHolder.bind(card);
            } else if (holder instanceof MemberInfoViewHolder) {
                ((MemberInfoViewHolder) holder).bind(card);
            } else {
                // Any holder that is not one of the four handled classes above is assumed to be a
                // HomeRecyclerViewHolder. The cast would fail for any other holder class.
                final HomeRecyclerViewHolder holder1 = (HomeRecyclerViewHolder) holder;

                if (Config.isAllBlacksApp()) {
                    holder1.cardView.setAlpha(0.88f);
                }

                // The key is cleared before the card type is known, so a recycled holder stops
                // accepting leader data for its previous card.
                holder1.statsRefreshKey = "";

                // In this app variant, custom photo rows always show the bundled home logo. The
                // return skips every later step, including the allocation sizing at the end.
                if (Config.isAllBlacksApp() && card.cardType == Card.CardType.CustomPhoto) {
                    ImageView adImage = holder1.adImage;
                    adImage.setImageResource(R.drawable.home_logo);
                    return;
                }

                if (card.isEvent) {
                    // Event rows are filled only when the inflated view has a DateWidget at
                    // R.id.date_widget. Otherwise the row is left as it was inflated.
                    if (holder1.eventView != null && holder1.eventView.findViewById(R.id.date_widget) instanceof DateWidget) {
                        ((DateWidget) holder1.eventView.findViewById(R.id.date_widget)).setDate(card.event.date);
                        ((TextView) holder1.eventView.findViewById(R.id.event_item_title)).setText(card.event.title);
                        ((TextView) holder1.eventView.findViewById(R.id.event_item_date)).setText(card.event.dow_time);
                        // hide the venue if the sub venue is empty
                        if(!"".equals(card.event.subVenue)) {
                            ((TextView) holder1.eventView.findViewById(R.id.event_item_venue)).setText(card.event.subVenue);
                        } else {
                            holder1.eventView.findViewById(R.id.event_item_venue).setVisibility(View.GONE);
                        }
                        // The listener captures the card, so each bind replaces it and a click
                        // always opens the event currently shown.
                        holder1.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent eventIntent = EventDetailActivity.createIntent(context, card.event.id);
                                if (leagueOverride != null)
                                    eventIntent.putExtra("yinz actvity extra league param", leagueOverride);
                                context.startActivity(eventIntent);
                            }
                        });

                        // The content description is chosen by priority: first the accessibility
                        // text of the first card view that has one, then the style's accessibility
                        // text, then the card's internal name.
                        if(card.views != null && ArraysKt.firstOrNull(card.views, (view) -> !TextUtils.isEmpty(view.accessibilityText)) != null) {
                            com.belravel.nba.mobile.home.cards.View cardWithAccessibilityText =
                                    ArraysKt.firstOrNull(card.views, (view) -> !TextUtils.isEmpty(view.accessibilityText));
                            holder1.eventView.setContentDescription(cardWithAccessibilityText.accessibilityText);
                        } else if(card.getStyle() != null && !TextUtils.isEmpty(card.getStyle().getAccessibilityText())) {
                            holder1.eventView.setContentDescription(card.getStyle().getAccessibilityText());
                        } else {
                            holder1.eventView.setContentDescription(card.internalName);
                        }

                        Glide.with(context).load(card.event.image_url).into((ImageView) holder1.eventView.findViewById(R.id.event_item_image));

                        // Picks the ticket link. tickets_url is used if it is set, otherwise url,
                        // otherwise no listener is attached. For example, an empty tickets_url and
                        // a non-empty url send the button to the event's url.
                        View ticketsBtn = holder1.eventView.findViewById(R.id.event_item_ticket_button);
                        if (ticketsBtn != null) {
                            String tix_url = null;
                            if (TextUtils.isEmpty(card.event.tickets_url)) {
                                if (!TextUtils.isEmpty(card.event.url)) {
                                    tix_url = card.event.url;
                                }
                            } else {
                                tix_url = card.event.tickets_url;
                            }

                            if (tix_url != null) {
                                final String FinalTixUrl = tix_url;

                                ticketsBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Links that YCUrl recognises are resolved inside the app.
                                        // Any other link opens WebActivity with the fixed title
                                        // "Buy Tickets".
                                        YCUrl ycurl = new YCUrl(FinalTixUrl);
                                        if (ycurl.isYCLink()) {
                                            YCUrlResolver.get().resolveUrl(ycurl, ticketsBtn.getContext());
                                        } else {
                                            Intent i = new Intent(context, WebActivity.class);
                                            i.putExtra("Web activity extra url", FinalTixUrl);
                                            i.putExtra("Web activity extra title", "Buy Tickets");
                                            context.startActivity(i);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else if (card.cardType == Card.CardType.MenuSection) {
                    setUpMenuCards(holder1, card);
                } else {
                    // Cards with a background and a visible shadow get a white card colour. All
                    // others are made transparent, and on API 21 and later their elevation is also
                    // removed, so no shadow is drawn.
                    if (card.backgroundType != Card.BackgroundType.None && card.getStyle().getShadowVisible()) {
                        if (holder1.cardView instanceof CardView) {
                            // Before API 21 the colour is applied by tinting the existing
                            // background drawable with a MULTIPLY filter, because the else branch
                            // calls setCardBackgroundColor instead.
                            if (Build.VERSION.SDK_INT < 21) {
                                Drawable drawable = holder1.cardView.getBackground();
                                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                            } else {
                                ((CardView) holder1.cardView).setCardBackgroundColor(Color.WHITE);
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT < 21) {
                            Drawable drawable = holder1.cardView.getBackground();
                            drawable.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
                        } else if (holder1.cardView instanceof CardView) {
                            ((CardView) holder1.cardView).setCardBackgroundColor(Color.TRANSPARENT);
                            holder1.cardView.setElevation(0);
                        }
                    }

                    // Records this card's analytics id on the root so that view reports it as its
                    // type minor.
                    if (holder1.cardView instanceof AnalyticsReportingCardView) {
                        ((AnalyticsReportingCardView) holder1.cardView).typeMinor = card.analyticsId;
                    }

                    // Removes the buttons from a previous bind first. Without this, a recycled
                    // holder would show the old card's buttons next to the new ones.
                    if (holder1.buttonFrame != null) holder1.buttonFrame.removeAllViews();
                    // Table and Grid cards never show the button row, even when they define
                    // buttons.
                    if (card.cardType != Card.CardType.Table && card.cardType != Card.CardType.Grid && card.buttons != null && holder1.buttonFrame != null) {

                        View dividerView = null;

                        // Each button gets its own inflated card_button view. A click records the
                        // button's analytics id before resolving its URL.
                        for (final Card.Button button : card.buttons) {
                            View buttonView = LayoutInflater.from(context).inflate(R.layout.card_button, null);
                            FontTextView buttonTextView = (FontTextView)buttonView.findViewById(R.id.card_button_text);
                            buttonTextView.setText(button.title);

                            buttonTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AnalyticsManager.registerCardButtonClickEvent(resourceMajor, null, button.analyticsId, Config.APP_ID);
                                    YCUrl ycurl = new YCUrl(button.URL);
                                    YCUrlResolver.get().resolveUrl(ycurl, context);
                                }
                            });

                            holder1.buttonFrame.addView(buttonView);
                            // After the loop this holds the divider of the last button added.
                            // Hiding only that one leaves dividers between buttons and none at the
                            // end; with three buttons, the first two keep theirs.
                            dividerView = buttonView.findViewById(R.id.card_button_divider);
                        }

                        if (dividerView != null) {
                            dividerView.setVisibility(View.GONE);
                        }
                    }


                    // Both pagers are hidden, and the second one is emptied, before new content is
                    // chosen. This keeps a recycled holder from showing pages from its previous
                    // card while data loads.
                    if (card.cardType == Card.CardType.Pager || card.cardType == Card.CardType.Single) {
                        holder1.viewPager.setVisibility(View.GONE);
                        if (holder1.viewPager255 != null) {
                            holder1.viewPager255.setVisibility(View.GONE);
                            holder1.viewPager.setAdapter(null);
                            holder1.viewPager255.setAdapter(null);
                            holder1.viewPager.removeAllViews();
                            holder1.viewPager255.removeAllViews();
                        }

                        if (card.contentType == ContentType.Views) {
                            // Views content repeats the transparency rule using the style's
                            // background type string. Cards whose style says "None", or that hide
                            // their shadow, lose their card colour and elevation here as well.
                            if ("None".equals(card.getStyle().getBackgroundType()) || !card.getStyle().getShadowVisible()) {
                                if (Build.VERSION.SDK_INT < 21) {
                                    Drawable drawable = holder1.cardView.getBackground();
                                    drawable.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
                                } else {
                                    if (holder1.cardView instanceof CardView) {
                                        ((CardView) holder1.cardView).setCardBackgroundColor(Color.TRANSPARENT);
                                        holder1.cardView.setElevation(0);
                                    }
                                }
                            }
                            if (card.views != null && card.views.length > 0) {
                                ViewPager targetViewPager;
                                // Cards with stats use the second pager. Other cards use the first
                                // pager, which is cast to RatioViewPager and given the first
                                // view's width and height, so it keeps that shape.
                                if (card.containsStats) {
                                    targetViewPager = holder1.viewPager255;
                                } else {
                                    targetViewPager = holder1.viewPager;
                                    if (card.views[0] != null && card.views[0].getLayout() != null && card.views[0].getLayout().getSize() != null) {
                                        ((RatioViewPager) targetViewPager).setWidthHeight(card.views[0].getLayout().getSize().getWidth(), card.views[0].getLayout().getSize().getHeight());
                                    }
                                }

                                // Either way, the pager adapter reports the selected page back so
                                // the page control highlights the matching dot.
                                ViewPagerAdapter adapter = null;

                                if(!TextUtils.isEmpty(card.getParameters().getPath())) {
                                    adapter = new ViewPagerAdapter(card.views, activity, new ViewPagerAdapter.SelectedItemListener() {
                                        @Override
                                        public void onItemSelected(int which) {
                                            holder1.page_control.setSelected(which);
                                        }
                                    }, this.resourceMajor, card);
                                } else {
                                    adapter = new ViewPagerAdapter(card.views, activity, new ViewPagerAdapter.SelectedItemListener() {
                                        @Override
                                        public void onItemSelected(int which) {
                                            holder1.page_control.setSelected(which);
                                        }
                                    }, this.resourceMajor, card);
                                }
                                // ResizeToChildHeightListener lets the pager take the height of
                                // its child pages.
                                adapter.setChildHeightListener(new ResizeToChildHeightListener(targetViewPager));

                                targetViewPager.setAdapter(adapter);
                                targetViewPager.setVisibility(View.VISIBLE);
                                // Dots appear only when there is more than one page and the style
                                // allows them. A single-view card hides them whatever the style
                                // says.
                                if (card.views.length > 1) {
                                    if(card.getStyle().getShowPageControl()) {
                                        holder1.page_control.setVisibility(View.VISIBLE);
                                    } else {
                                        holder1.page_control.setVisibility(View.GONE);
                                    }
                                } else {
                                    holder1.page_control.setVisibility(View.GONE);
                                }
                                // The dot count and selection are reset on every bind, because a
                                // recycled holder may still show the count and position from its
                                // previous card.
                                holder1.page_control.setNumberOfDots(card.views.length);
                                holder1.page_control.setSelected(0);
                            } else {
                                holder1.page_control.setVisibility(View.GONE);
                            }

                        } else if (card.contentType == ContentType.GameStats && !"".equals(card.id)) {
                            // The key is the card path joined directly to the card id. For
                            // example, a path "/stats" and id "42" give "/stats42".
                            holder1.statsRefreshKey = card.getParameters().getPath() + card.id;
                            // The listener is kept as the holder's game flow listener, so
                            // onViewRecycled unregisters it before the holder shows another card.
                            Config.gameStatsCache.registerForGameStatsCallback(card.id, holder1.mGameFlowListener = new GameStatsCache.GameStatsListener() {
                                @Override
                                public void onGameStatsLoaded(String game_id, final GameStatsCardData data) {
                                    // The callback may run off the main thread, so the pager is
                                    // built inside runOnUiThread. The Thread object here is used
                                    // only as a Runnable; it is never started as a separate
                                    // thread.
                                    activity.runOnUiThread(new Thread() {
                                        @Override
                                        public void run() {
                                            ViewPagerAdapter adapter = new ViewPagerAdapter(data, activity, new ViewPagerAdapter.SelectedItemListener() {
                                                @Override
                                                public void onItemSelected(int which) {
                                                    holder1.page_control.setSelected(which);
                                                }
                                            }, resourceMajor);
                                            adapter.setChildHeightListener(new ResizeToChildHeightListener(holder1.viewPager255));

                                            holder1.viewPager255.setAdapter(adapter);
                                            holder1.viewPager255.setVisibility(View.VISIBLE);
                                            // The number of dots follows the page count of the
                                            // adapter built from the game stats data.
                                            holder1.page_control.setNumberOfDots(adapter.getCount());
                                        }
                                    });
                                }
                            });
                            // Visibility is decided when the card binds, before any stats have
                            // arrived, so the dots can show with no pages behind them for a while.
                            if (card.getStyle().getShowPageControl()) {
                                holder1.page_control.setVisibility(View.VISIBLE);
                                holder1.page_control.setSelected(0);
                            } else {
                                holder1.page_control.setVisibility(View.GONE);
                            }
                        }

                    } else if (card.cardType == Card.CardType.Carousel) {

                        // carouselFrame is null when this holder was created for a Pager or Single
                        // layout. The bind is abandoned, and a full notifyDataSetChanged is posted
                        // so the row can be rebound with a matching holder.
                        if (holder1.carouselFrame == null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                            return;
                        }

                        // Clears the previous card's children and hides the dots. Each content
                        // type then fills the frame, either now or when its data arrives.
                        holder1.carouselFrame.removeAllViews();
                        holder1.page_control.setVisibility(View.GONE);

                        // Content types without a case here leave the carousel empty.
                        switch (card.contentType) {
                            case Games:
                                setUpGamesCards(holder1, card);
                                break;
                            case Players:
                                // The key must be set before registering, because the leaders
                                // listener compares against it when data comes back.
                                holder1.statsRefreshKey = card.getParameters().getPath() + card.id;
                                setUpPlayerCards(holder1, card);
                                holder1.viewPager.setVisibility(View.GONE);
                                break;
                            case Views:
                                setUpViewsCards(holder1, card);
                                holder1.viewPager.setVisibility(View.GONE);
                                break;
                            case Playoffs:
                                setUpPlayoffsCards(holder1, card);
                                holder1.viewPager.setVisibility(View.GONE);
                                break;
                            case Draft:
                                setUpDraftCards(holder1, card);
                                holder1.viewPager.setVisibility(View.GONE);
                                break;
                            // Media cards use the pager rather than the frame. The dot count is
                            // set only when setUpMediaCards has already attached an adapter; a
                            // card still waiting on the loader has none.
                            case Media:
                                setUpMediaCards(holder1, card);
                                holder1.viewPager.setVisibility(View.VISIBLE);
                                holder1.page_control.setVisibility(View.VISIBLE);
                                if (holder1.viewPager.getAdapter() != null) {
                                    holder1.page_control.setNumberOfDots(holder1.viewPager.getAdapter().getCount());
                                }
                                break;
                        }

                        // The dots take the card style's primary tint and secondary text colours.
                        holder1.page_control.updateStyling(card.getStyle().getCardPrimaryTintColor(context), card.getStyle().getCardSecondaryTextColor(context));

                        // The carousel frame's parent must be a ReactiveHorizontalScrollView. Each
                        // scroll step asks getVisibleView which child is in view and selects that
                        // dot, and nothing changes when it returns -1.
                        ReactiveHorizontalScrollView scrollView = ((ReactiveHorizontalScrollView) holder1.carouselFrame.getParent());
                        scrollView.setOnScrollListener(new ReactiveHorizontalScrollView.OnScrollListener() {
                            @Override
                            public void onScrollChanged(int l, int t, int prevLeft, int prevTop) {
                                int idx = getVisibleView(holder1.carouselFrame);
                                if (idx >= 0) {
                                    holder1.page_control.setSelected(idx);
                                }
                            }
                        });

                        // The style makes the final visibility choice at bind time. The playoff,
                        // draft and leader callbacks show the dots again when their data arrives.
                        if (card.getStyle().getShowPageControl()) {
                            holder1.page_control.setVisibility(View.VISIBLE);
                        }else{
                            holder1.page_control.setVisibility(View.GONE);
                        }
                    }
                    // Table cards show either styled link rows, the media list view or the
                    // schedule view. Other content types leave the layout as it is.
                    if (card.cardType == Card.CardType.Table) {

                        switch (card.contentType) {
                            case Views:
                                setupStyledButtons(holder1, card);
                                holder1.viewPager.setVisibility(View.GONE);
                                break;
                            case Media:
                                holder1.mMediaItemListView.setVisibility(View.VISIBLE);
                                holder1.mMediaItemListView.loadMediaItems(card.getParameters().getPath());
                                // The first button's URL becomes the list's "more" link, and a
                                // non-empty mediaListMoreLink replaces it. When a card has both,
                                // the explicit link wins.
                                if (card.buttons != null && card.buttons.length > 0) {
                                    holder1.mMediaItemListView.setYCURL(card.buttons[0].URL);
                                }
                                if(!TextUtils.isEmpty(card.mediaListMoreLink)){
                                    holder1.mMediaItemListView.setYCURL(card.mediaListMoreLink);
                                }
                                holder1.viewPager.setVisibility(View.GONE);
                                // The second pager is looked up again by id because the holder
                                // field is set only for Pager and Single layouts. For Table and
                                // Grid rows that field is null.
                                holder1.cardView.findViewById(R.id.card_view_pager_holder_255).setVisibility(View.GONE);
                                break;
                            case Schedule:
                                holder1.currentGamesView.setVisibility(View.VISIBLE);
                                holder1.currentGamesView.loadGames(card.getParameters().getPath());
                                holder1.viewPager.setVisibility(View.GONE);
                                holder1.cardView.findViewById(R.id.card_view_pager_holder_255).setVisibility(View.GONE);
                                // When the schedule has no games, the card collapses to zero
                                // height, and it returns to WRAP_CONTENT once games appear. This
                                // keeps empty schedules from leaving a blank card.
                                holder1.currentGamesView.setOnGamesListEmptyListener(new CurrentGamesView.OnGamesListEmptyListener() {
                                    @Override
                                    public void onGamesListIsEmpty(CurrentGamesView view) {
                                        ViewGroup.LayoutParams lp = holder1.cardView.getLayoutParams();
                                        lp.height = 0;
                                        holder1.cardView.setLayoutParams(lp);
                                    }

                                    @Override
                                    public void onGamesListBecameNonEmpty(CurrentGamesView view) {
                                        ViewGroup.LayoutParams lp = holder1.cardView.getLayoutParams();
                                        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                        holder1.cardView.setLayoutParams(lp);
                                    }
                                });
                                break;
                        }
                    }
                    // Grid cards handle only Media content, in the same way as Table media but
                    // using the grid view.
                    if (card.cardType == Card.CardType.Grid) {
                        switch (card.contentType) {
                            case Media:
                                holder1.mMediaItemGridView.setVisibility(View.VISIBLE);
                                holder1.mMediaItemGridView.loadMediaItems(card.getParameters().getPath());
                                if (card.buttons != null && card.buttons.length > 0) {
                                    holder1.mMediaItemGridView.setYCURL(card.buttons[0].URL);
                                }
                                if(!TextUtils.isEmpty(card.mediaListMoreLink)){
                                    holder1.mMediaItemGridView.setYCURL(card.mediaListMoreLink);
                                }
                                holder1.viewPager.setVisibility(View.GONE);
                                holder1.cardView.findViewById(R.id.card_view_pager_holder_255).setVisibility(View.GONE);
                                break;
                        }
                    }
                    // An allocation below 1 sets the card's width to that fraction of the display
                    // width, with 5dp margins on every side. For example, a 1080 px display with
                    // allocation 0.5 gives a 540 px wide card.
                    if(cards.get(position).getLayout() != null && cards.get(position).getLayout().getAllocation() < 1) {
                        int padding = UiUtils.dpToPixels(5);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                (int) (UiUtils.getDisplaySize(context).x * cards.get(position).getLayout().getAllocation()),
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(padding, padding, padding, padding);
                        holder1.cardView.setLayoutParams(params);
                    }
                }
            }
        } else {
            Log.e(TAG, "Recyclerview Data structures out of sync!");
        }
    }

    /**
     * Applies the card style to any holder class. It sets margins, corner radius, elevation and
     * content description, and for HomeRecyclerViewHolder rows the optional background image.
     * onBindViewHolder calls it only when the card has a style.
     */
    private void applyGlobalStyling(@NonNull RecyclerView.ViewHolder holder, Card card, boolean shouldApplyBottomPadding) {
        Style style = card.getStyle();

        // Header rows keep their own margins. Every other row gets its margins from the style.
        if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams && !(holder instanceof SimulatedHeaderViewHolder)) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = UiUtils.dpToPixels(style.getCardVerticalMargin().getMarginInDp());

            // Only the last card in the list gets an 8dp bottom margin; every other card has none,
            // so the vertical spacing comes from the top margins alone.
            if (shouldApplyBottomPadding) {
                layoutParams.bottomMargin = UiUtils.dpToPixels(8);
            } else {
                layoutParams.bottomMargin = 0;
            }

            // Carousels normally run edge to edge with no side margins. A split-equally layout
            // restores the style's margins, for example on a carousel whose views share the width.
            if (card.cardType == Card.CardType.Carousel) {
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.rightMargin = UiUtils.dpToPixels(style.getCardHorizontalMargin().getMarginInDp());
                layoutParams.leftMargin = UiUtils.dpToPixels(style.getCardHorizontalMargin().getMarginInDp());
            }

            if (card.getLayout() != null && card.getLayout().isSplitEqually()) {
                layoutParams.rightMargin = UiUtils.dpToPixels(style.getCardHorizontalMargin().getMarginInDp());
                layoutParams.leftMargin = UiUtils.dpToPixels(style.getCardHorizontalMargin().getMarginInDp());
            }
            holder.itemView.setLayoutParams(layoutParams);
        }

        if (holder.itemView instanceof CardView) {
            CardView cardView = (CardView) holder.itemView;
            cardView.setRadius(UiUtils.dpToPixels(style.getCardCornerRadius().getRadiusInDp()));

            // Carousel, Grid and Pager cards are always flat and square, overriding the style's
            // corner radius. Other cards get a 3dp elevation only when the style shows a shadow.
            if (card.cardType == Card.CardType.Carousel || card.cardType == Card.CardType.Grid || card.cardType == Card.CardType.Pager) {
                cardView.setElevation(UiUtils.dpToPixels(0));
                cardView.setRadius(UiUtils.dpToPixels(Style.CardCornerRadius.NONE.getRadiusInDp()));
            } else {
                if (style.getShadowVisible()) {
                    cardView.setElevation(UiUtils.dpToPixels(3));
                } else {
                    cardView.setElevation(UiUtils.dpToPixels(0));
                }
            }

            // The first card view with accessibility text wins, then the style's text. Unlike
            // event rows, there is no fallback to the internal name.
            if(card.views != null && ArraysKt.firstOrNull(card.views, (view) -> !TextUtils.isEmpty(view.accessibilityText)) != null) {
                com.belravel.nba.mobile.home.cards.View viewWithAccessibilityText = ArraysKt.firstOrNull(card.views, (view) -> !TextUtils.isEmpty(view.accessibilityText));
                holder.itemView.setContentDescription(viewWithAccessibilityText.accessibilityText);
            } else if(!TextUtils.isEmpty(style.getAccessibilityText())) {
                cardView.setContentDescription(style.getAccessibilityText());
            }
        }

        // Only HomeRecyclerViewHolder layouts have the background image view. It is shown with the
        // style's image URL, and hidden when that URL is empty so a recycled row drops its old
        // image.
        if(holder instanceof CardsRecyclerViewAdapter.HomeRecyclerViewHolder) {

            HomeRecyclerViewHolder baseCardViewHolder = (HomeRecyclerViewHolder)holder;

            if(baseCardViewHolder.cardBGImage != null) {
                if (!TextUtils.isEmpty(style.getCardBackgroundImageUrl())) {
                    Glide.with(context).load(style.getCardBackgroundImageUrl()).into(baseCardViewHolder.cardBGImage);
                    baseCardViewHolder.cardBGImage.setVisibility(View.VISIBLE);
                }
                else {
                    baseCardViewHolder.cardBGImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a vertical list with one tappable row per card view, under a black divider, and adds
     * it to the card root. The list is tagged so the next bind of the same holder removes it
     * before adding a new one.
     */
    private void setupStyledButtons(HomeRecyclerViewHolder holder, Card card) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Create a root layout once outside the loop
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);

        // Add padding to the top if the title is set
        if (!TextUtils.isEmpty(card.header.getTitle())) {
            int paddingTop = UiUtils.dpToPixels(45);
            rootLayout.setPadding(0, paddingTop, 0, 0);
        }

        // Add a divider view once outside the loop
        View dividerView = new View(context);
        dividerView.setBackgroundColor(Color.BLACK);
        // The divider height of 4 is in raw pixels, so it looks thinner on denser screens.
        ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                4
        );
        dividerView.setLayoutParams(dividerParams);
        rootLayout.addView(dividerView);

        // Add rootLayout to the card view, replacing any list added by an earlier bind
        View oldButtons = holder.cardView.findViewWithTag("styled_buttons");
        if (oldButtons != null) holder.cardView.removeView(oldButtons);
        rootLayout.setTag("styled_buttons");
        holder.cardView.addView(rootLayout);

        for (com.belravel.nba.mobile.home.cards.View view : card.views) {
            // Inflate item_styled_button layout for each view
            View styledButton = inflater.inflate(R.layout.item_styled_button, rootLayout, false);

            // Access and set the TextView within the inflated layout
            TextView titleTextView = styledButton.findViewById(R.id.title_text_view);
            titleTextView.setText(view.title);

            // Each row resolves its own view's URL through YCUrlResolver when tapped.
            styledButton.setOnClickListener(v -> YCUrlResolver.get().resolveUrl(view.URL, context));
            rootLayout.addView(styledButton);
        }

    }


    /**
     * Maps a shadow card's resolved preset to a factory view type. The Carousel-with-A14 check
     * runs first, so such a card gets 2002, while A14 on any other card type gets 2005. Unknown
     * presets give 2006, and every result falls in the 2000–3998 range.
     */
    public static int getMediaItemViewType(ShadowCard shadowCard) {
        if (shadowCard.getCardType() == Card.CardType.Carousel && shadowCard.getResolvedPreset().equals("A14")) {
            return 2002;
        }
        switch (shadowCard.getResolvedPreset()) {
            case "B8":
                return 2014;
            case "B6":
                return 2012;
            case "B12":
                return 2023;
            case "B7":
                return 2013;
            case "B10":
                return 2022;
            case "B1":
                return 2009;
            case "B9":
                return 2015;
            case "C4":
                return 2019;
            case "C5":
                return 2020;
            case "A14":
                return 2005;
            case "D12":
                return 2060;
            case "A13":
                return 2004;
            case "A16":
                return 2007;
            case "A1":
                return 2000;
            case "A4":
                return 2002;
            default:
                return 2006;
        }
    }

    /**
     * Preset D2 maps to 2035; every other schedule preset maps to 2034.
     */
    public static int getScheduleItemViewType(ShadowCard shadowCard) {
        switch (shadowCard.getResolvedPreset()) {
            case "D2":
                return 2035;
            default:
                return 2034;
        }
    }

    /**
     * Four presets have their own codes. Any other preset, empty included, maps to 2043.
     */
    public static int getGameBoxItemViewType(ShadowCard shadowCard) {
        switch (shadowCard.getResolvedPreset()) {
            case "G32":
                return 2044;
            case "E1":
                return 2047;
            case "E2":
                return 2046;
            case "F25":
                return 2053;
            default:
                return 2043;
        }
    }

    /**
     * Returns 2048 whatever the preset is.
     */
    public static int getGameStatsItemViewType(ShadowCard shadowCard) {
        switch (shadowCard.getResolvedPreset()) {
            default:
                return 2048;
        }
    }

    private synchronized Observable<ArrayList<MediaItem>> getMediaItemObservable(final String urlPath) {
        return Observable.fromCallable(new Callable<ArrayList<MediaItem>>() {
            @Override
            public ArrayList<MediaItem> call() throws Exception {
                String base = activity instanceof YinzActivity ? Config.getBaseUrl(((YinzActivity) activity).getOverrideLeagueString())
                        : Config.getBaseUrl();
                String url = base + urlPath;
                Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);
                ArrayList<MediaItem> items = new ArrayList<>();
                if (connection.data != null && connection.successfulResponse()) {
                    Node root = NodeFactory.nodeFromBytes(connection.data);
                    for (MediaGroup group : new MediaData(root)) {
                        for (MediaItem item : group) {
                            items.add(item);
                        }
                    }
                }

                return items;
            }
        });
    }

    /**
     * Nothing is fetched until someone subscribes; the callable then builds the URL and makes the
     * request on the subscriber's scheduler. The synchronized modifier covers only building the
     * Observable. An unsuccessful response or missing data gives an empty list rather than an
     * error.
     */
    private synchronized Observable<ArrayList<BoxScoreData>> getGameItemObservable(final String urlPath) {
        return Observable.fromCallable(new Callable<ArrayList<BoxScoreData>>() {
            @Override
            public ArrayList<BoxScoreData> call() throws Exception {
                // Activities that are YinzActivity instances supply their league override to pick
                // the base URL, and other activities use the default base.
                String base = activity instanceof YinzActivity ? Config.getBaseUrl(((YinzActivity) activity).getOverrideLeagueString())
                        : Config.getBaseUrl();
                String url = base + urlPath;
                Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);
                ArrayList<BoxScoreData> items = new ArrayList<>();
                if (connection.data != null && connection.successfulResponse()) {
                    Node root = NodeFactory.nodeFromBytes(connection.data);
                    // Each child element named "Boxscore" becomes one BoxScoreData, in document
                    // order.
                    for (Node child : root.getChildrenWithName("Boxscore")) {
                        items.add(new BoxScoreData(child));
                    }
                }

                return items;
            }
        });
    }

    /**
     * Fills a media carousel pager from the card's items. When the card has no items yet, it asks
     * the loader to load them for this holder's adapter position. The pager is built only if it
     * has no adapter, so a later bind of the same holder keeps the existing pages.
     */
    private void setUpMediaCards(final HomeRecyclerViewHolder holder, final Card card) {
        List<MediaItem> mediaItems = Card.getMediaItems(card);
        if (mediaItems == null) {
            if(this.loader != null) {
                this.loader.loadDataFor(card, holder.getAdapterPosition());
            }
        } else {
            Log.i("card debug", "holder: " + String.valueOf(holder) + " card path:" + card.getParameters().getPath());

            // A null context would break inflation below, so the card is left empty.
            if (context == null) {
                return;
            }

            if (holder.viewPager.getAdapter() == null) {
                SimpleViewPagerAdapter adapter = new SimpleViewPagerAdapter() {
                    @Override
                    public float getPageWidth(int position) {
                        // Each page is one span wide. With a span count of 2, for example, every
                        // page takes half the pager width and two are visible at once.
                        return 1f / (context.getResources().getInteger(R.integer.home_screen_span_count));
                    }
                };

                // The gap between pages comes from the media_carousel_offset dimension, and
                // setClipToPadding(false) lets neighbouring pages show inside the padding.
                float density = context.getResources().getDimension(R.dimen.media_carousel_offset);
                holder.viewPager.setPageMargin((int) density);
                holder.viewPager.setClipToPadding(false);
                holder.viewPager.setAdapter(adapter);

                // At most carouselMaxLength pages are built. With a maximum of 5 and 8 items, for
                // example, only the first 5 items appear.
                for (int i = 0; i < card.getParameters().getCarouselMaxLength() && i < mediaItems.size(); i++) {
                    View pageView = mediaViewFromItem(mediaItems.get(i), holder.viewPager);
                    adapter.addView(pageView);
                }

                holder.page_control.setNumberOfDots(adapter.getCount());
                // Only page selection matters here: it moves the dot to the new page.
                holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        holder.page_control.setSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                holder.page_control.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inflates media_carousel_card, binds it to the item through data binding, and makes a tap
     * play the item with the "RELATED_MEDIA" source label.
     */
    private View mediaViewFromItem(final MediaItem item, ViewPager container) {
        LayoutInflater inf = LayoutInflater.from(context);
        View ret = inf.inflate(R.layout.media_carousel_card, container, false);

        // Bindings
        MediaCarouselCardBinding binding = MediaCarouselCardBinding.bind(ret);

        binding.setItem(item);

        ret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaActivity.playMediaItem(context, item, "RELATED_MEDIA");
            }
        });
        return ret;
    }

    /**
     * Builds one game tile for the games carousel. The team codes and logos are filled first, then
     * the state label and the two numbers are filled per the game's box state.
     */
    private View gameViewFromItem(final BoxScoreData game, LinearLayout container) {
        LayoutInflater inf = LayoutInflater.from(context);
        View ret = inf.inflate(R.layout.game_carousel_card, container, false);

        TextView gameState = (TextView) ret.findViewById(R.id.game_carousel_card_game_state);
        TextView homeTricode = (TextView) ret.findViewById(R.id.game_carousel_card_home_team_tri);
        TextView awayTricode = (TextView) ret.findViewById(R.id.game_carousel_card_away_team_tri);
        ImageView homeLogo = (ImageView) ret.findViewById(R.id.game_carousel_card_home_team_logo);
        ImageView awayLogo = (ImageView) ret.findViewById(R.id.game_carousel_card_away_team_logo);

        TextView homeScore = (TextView) ret.findViewById(R.id.game_carousel_card_home_team_score);
        TextView awayScore = (TextView) ret.findViewById(R.id.game_carousel_card_away_team_score);

        homeTricode.setText(game.homeTeam.triCode);
        awayTricode.setText(game.awayTeam.triCode);

        // Logos are found by team code using the light-background variant, and Picasso loads them
        // into the image views.
        Picasso.get().load(LogoFactory.logoUrl(game.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(awayLogo);
        Picasso.get().load(LogoFactory.logoUrl(game.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(homeLogo);

        // CURRENT shows the live label and scores. PREVIEW shows the date with weekday (or the
        // time if there is none) and the team records instead of scores. FINAL shows "FINAL" and
        // scores. Any other state leaves the inflated defaults.
        switch (game.box_state) {
            case CURRENT:
                gameState.setBackgroundResource(R.drawable.live_indicator_bg);
                gameState.setTextColor(context.getResources().getColor(R.color.text_white));
                gameState.setText(game.game_state);
                homeScore.setText(game.homeTeam.score);
                awayScore.setText(game.awayTeam.score);
                break;
            case PREVIEW:
                if (!TextUtils.isEmpty(game.date_time_formatted_dow)) {
                    gameState.setText(game.date_time_formatted_dow);
                }
                else {
                    gameState.setText(game.time_formatted);
                }

                gameState.setBackgroundColor(context.getResources().getColor(R.color.white));
                gameState.setTextColor(context.getResources().getColor(R.color.text_black));

                homeScore.setText(game.homeTeam.record);
                awayScore.setText(game.awayTeam.record);
                break;
            case FINAL:
                gameState.setBackgroundColor(context.getResources().getColor(R.color.white));
                gameState.setTextColor(context.getResources().getColor(R.color.text_black));
                gameState.setText("FINAL");
                homeScore.setText(game.homeTeam.score);
                awayScore.setText(game.awayTeam.score);
                break;
        }

        // Tapping a tile opens GameStatsTabActivity for this game, on the tab at index 0.
        ret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, GameStatsTabActivity.class);
                mIntent.putExtra("Game stats tab activity extra game id", game.gameId);
                mIntent.putExtra("Game stats tab activity extra selected type", 0);
                context.startActivity(mIntent);
            }
        });
        return ret;
    }


    private int dpToPx(int sizeInDp) {
        return Math.round(sizeInDp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Adds one child to carouselFrame per card view. Cards with a resolved preset all use the
     * thumbnail t2 layout. Cards without one pick a layout per view type and also set the page
     * dots. A null or empty views array leaves the carousel empty.
     */
    private void setUpViewsCards(final HomeRecyclerViewHolder holder, final Card card) {
        if (card.views == null) return;
        if (card.views.length == 0) return;

        for (com.belravel.nba.mobile.home.cards.View view : card.views) {
            LayoutInflater inf = LayoutInflater.from(context);
            if(!TextUtils.isEmpty(card.getResolvedPreset())){
                final AnalyticsReportingSubCardView cardView = (AnalyticsReportingSubCardView) inf.inflate(R.layout.card_view_thumb_carousel_card_style_none, holder.carouselFrame, false);
                cardView.major = this.resourceMajor;
                cardView.minor = null;
                cardView.typeMinor = view.analyticsId;

                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);

                // Splitting equally divides the width left after both style margins and 3dp for
                // each gap. For example, at 3 px per dp a 1080 px screen with 8dp margins and 3
                // views gives (1080 − 48 − 18) / 3 = 338 px per card.
                if (card.getLayout() != null && card.getLayout().isSplitEqually()) {
                    int screenWidth = metrics.widthPixels;
                    int horizontalMargin = UiUtils.dpToPixels(card.getStyle().getCardHorizontalMargin().getMarginInDp())*2;
                    int padding = UiUtils.dpToPixels((card.views.length - 1) *  3);
                    screenWidth -= horizontalMargin + padding;
                    cardView.setLayoutParams(card.views.length > 0 ?
                            new FrameLayout.LayoutParams(screenWidth / card.views.length, ViewGroup.LayoutParams.WRAP_CONTENT)
                            :new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    // Without equal splitting, a view with allocation below 1 gets that share of
                    // the screen after 10dp of margin and 3dp per view. For example, at 3 px per
                    // dp, 1080 px and 3 views give (1080 − 30 − 27) × 0.5 = 511 px.
                    if (view.getLayout().getAllocation() < 1) {
                        int screenWidth = metrics.widthPixels;
                        int horizontalMargin = UiUtils.dpToPixels(10);
                        int padding = UiUtils.dpToPixels(card.views.length * 3);
                        screenWidth -= horizontalMargin + padding;
                        cardView.setLayoutParams(new FrameLayout.LayoutParams((int) (screenWidth * view.getLayout().getAllocation()),
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
                // inflate with a root attaches the layout to cardView and returns cardView itself.
                // So itemView here is the whole card, and that is what gets added to the carousel.
                View itemView = inf.inflate(R.layout.card_view_thumbnail_t2, cardView);
                if (card.getLayout() != null && !card.getLayout().isSplitEqually()) {
                    Log.d("Inside carousel frame", "icons_size" + isIconSizeCards);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // The size of the view is its layout size run through UiUtils.pixelsFromDips,
                    // divided by 4, plus 30. For example, a value of 600 becomes 180.
                    lp.height = UiUtils.pixelsFromDips(view.getLayout().getSize().getHeight(),context)/4+30;
                    lp.width = UiUtils.pixelsFromDips(view.getLayout().getSize().getWidth(),context)/4+30;
                    Log.d("icons_size:",lp.height+" "+lp.width);
                    itemView.setLayoutParams(lp);
                }

                // Views with background type "None", or without a shadow, are drawn flat.
                if ((view.backgroundTypeStyle != null && view.backgroundTypeStyle.equalsIgnoreCase("None")) || !view.shadowVisible) {
                    itemView.setElevation(0);
                }

                ImageView thumbImage = (ImageView) itemView.findViewById(R.id.card_thumb_image);
                TextView thumbTitle = (TextView) itemView.findViewById(R.id.card_thumb_title);
                ViewGroup parentContainer = itemView.findViewById(R.id.card_parent_container);

                Glide.with(context).load(view.imageUrl).into(thumbImage);

                // The title is hidden unless the view has a non-empty title. This also clears any
                // title left from an earlier bind.
                thumbTitle.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(view.title)) {
                    thumbTitle.setText(view.title);
                    thumbTitle.setTextColor(card.getStyle().getCardPrimaryTextColor(context));
                    thumbTitle.setVisibility(View.VISIBLE);
                }

                // A tap does something only for links that YCUrl recognises, and only then records
                // the click; other URLs are ignored.
                parentContainer.setOnClickListener(v -> {
                    final YCUrl ycurl = new YCUrl(view.URL);
                    if (ycurl.isYCLink()) {
                        AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, view.analyticsId, Config.APP_ID);
                        YCUrlResolver.get().resolveUrl(ycurl, context, URLResolver.LaunchType.PUSH_TOP);
                    }
                });


                holder.carouselFrame.addView(itemView);
            } else {
                // View types other than Thumbnail, Player, Uber and Standings add nothing to the
                // carousel.
                switch (view.type) {
                    case Thumbnail:
                        AnalyticsReportingSubCardView cardView;
                        // Views without a background, or without a shadow, use the style-none card
                        // layout; all others use the standard carousel card.
                        if ((!TextUtils.isEmpty(view.backgroundTypeStyle) && view.backgroundTypeStyle.equalsIgnoreCase("None")) || !view.shadowVisible) {
                            cardView = (AnalyticsReportingSubCardView) inf.inflate(R.layout.card_view_thumb_carousel_card_style_none, holder.carouselFrame, false);
                        } else {
                            cardView = (AnalyticsReportingSubCardView) inf.inflate(R.layout.card_view_thumb_carousel_card, holder.carouselFrame, false);
                        }
                        cardView.major = this.resourceMajor;
                        cardView.minor = null;
                        cardView.typeMinor = view.analyticsId;

                        DisplayMetrics metrics = new DisplayMetrics();
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.getDefaultDisplay().getMetrics(metrics);

                        if (card.getLayout() != null && card.getLayout().isSplitEqually()) {
                            int screenWidth = metrics.widthPixels;
                            int horizontalMargin = UiUtils.dpToPixels(card.getStyle().getCardHorizontalMargin().getMarginInDp())*2;
                            int padding = UiUtils.dpToPixels((card.views.length - 1) *  3);
                            screenWidth -= horizontalMargin + padding;
                            cardView.setLayoutParams(card.views.length > 0 ?
                                    new FrameLayout.LayoutParams(screenWidth / card.views.length, ViewGroup.LayoutParams.WRAP_CONTENT)
                                    :new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                        } else {
                            if (view.getLayout().getAllocation() < 1) {
                                int screenWidth = metrics.widthPixels;
                                int horizontalMargin = UiUtils.dpToPixels(10);
                                int padding = UiUtils.dpToPixels(card.views.length * 3);
                                screenWidth -= horizontalMargin + padding;
                                cardView.setLayoutParams(new FrameLayout.LayoutParams((int) (screenWidth * view.getLayout().getAllocation()),
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                        }
                        View itemView = inf.inflate(R.layout.card_view_thumbnail, cardView);

                        if (card.getLayout() != null && !card.getLayout().isSplitEqually()) {
                            Log.d("Inside carousel frame", "icons_size" + isIconSizeCards);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            lp.height = UiUtils.pixelsFromDips(view.getLayout().getSize().getHeight(),context)/4+30;
                            lp.width = UiUtils.pixelsFromDips(view.getLayout().getSize().getWidth(),context)/4+30;
                            Log.d("icons_size:",lp.height+" "+lp.width);
                            itemView.setLayoutParams(lp);
                        }

                        if ((view.backgroundTypeStyle != null && view.backgroundTypeStyle.equalsIgnoreCase("None")) || !view.shadowVisible) {
                            itemView.setElevation(0);
                        }

                        ImageView thumbImage = (ImageView) itemView.findViewById(R.id.card_view_image_thumb);
                        View gradient = itemView.findViewById(R.id.card_view_image_gradient);
                        TextView thumbTitle = (TextView) itemView.findViewById(R.id.card_view_image_title);

                        Glide.with(context).load(view.imageUrl).into(thumbImage);

                        // The gradient and title start hidden. The gradient is shown only for a
                        // view that has a title and has gradientEnabled; it runs from transparent
                        // at the top to black at the bottom, GradientDrawable's default
                        // orientation, so the text stays readable over the image.
                        gradient.setVisibility(View.GONE);
                        thumbTitle.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(view.title)) {
                            if (view.gradientEnabled) {
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.LINEAR_GRADIENT);
                                gradientDrawable.setColors(new int[]{
                                        Color.TRANSPARENT,
                                        Color.BLACK
                                });
                                gradient.setBackground(gradientDrawable);
                                gradient.setVisibility(View.VISIBLE);
                            }
                            thumbTitle.setText(view.title);
                            thumbTitle.setTextColor(card.getStyle().getCardPrimaryTintTextColor(context));
                            thumbTitle.setVisibility(View.VISIBLE);
                        }

                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Here the click is recorded for every tap, but only links that
                                // YCUrl recognises are resolved.
                                final YCUrl ycurl = new YCUrl(view.URL);
                                AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, view.analyticsId, Config.APP_ID);
                                if (ycurl.isYCLink()) {
                                    YCUrlResolver.get().resolveUrl(ycurl, context, URLResolver.LaunchType.PUSH_TOP);
                                }
                            }
                        });


                        holder.carouselFrame.addView(itemView);
                        break;
                    // Player and Uber views share the image page layout. The cardView, metrics and
                    // wm variables declared in the Thumbnail case remain in scope, because a
                    // switch shares one block.
                    case Player:
                    case Uber:
                        if ((!TextUtils.isEmpty(view.backgroundTypeStyle) && view.backgroundTypeStyle.equalsIgnoreCase("None")) || !view.shadowVisible) {
                            cardView = (AnalyticsReportingSubCardView) inf.inflate(R.layout.card_view_thumb_carousel_card_style_none, holder.carouselFrame, false);
                        } else {
                            cardView = (AnalyticsReportingSubCardView) inf.inflate(R.layout.card_view_thumb_carousel_card, holder.carouselFrame, false);
                        }
                        cardView.major = this.resourceMajor;
                        cardView.minor = null;
                        cardView.typeMinor = view.analyticsId;

                        metrics = new DisplayMetrics();
                        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.getDefaultDisplay().getMetrics(metrics);

                        if (card.getLayout() != null && card.getLayout().isSplitEqually()) {
                                int screenWidth = metrics.widthPixels;
                                int horizontalMargin = UiUtils.dpToPixels(card.getStyle().getCardHorizontalMargin().getMarginInDp())*2;
                            int padding = UiUtils.dpToPixels((card.views.length - 1) *  3);
                            screenWidth -= horizontalMargin + padding;
                                cardView.setLayoutParams(card.views.length > 0 ?
                                        new FrameLayout.LayoutParams(screenWidth / card.views.length, ViewGroup.LayoutParams.WRAP_CONTENT)
                                        :new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));

                                // In split-equally mode every view after the first is preceded by
                                // an empty weight-1 spacer. The frame is stretched to the parent's
                                // width, and the scroll view fills the viewport, so the cards
                                // spread across the width; three views get two spacers.
                                if (view != card.views[0]) {
                                    View empty = new View(context);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            0,
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            1f
                                    );
                                    empty.setLayoutParams(params);
                                    holder.carouselFrame.addView(empty);
                                }


                                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.carouselFrame.getLayoutParams();
                                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                holder.carouselFrame.setLayoutParams(lp);

                                holder.scrollView.setFillViewport(true);
                                holder.scrollView.requestLayout();
                            } else {
                                if (view.getLayout().getAllocation() < 1) {
                                    int screenWidth = metrics.widthPixels;
                                    int horizontalMargin = UiUtils.dpToPixels(10);
                                int padding = UiUtils.dpToPixels(card.views.length * 3);
                                screenWidth -= horizontalMargin + padding;
                                cardView.setLayoutParams(new FrameLayout.LayoutParams((int) (screenWidth * view.getLayout().getAllocation()),
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                }
                            }

                        itemView = inf.inflate(R.layout.card_view_image_page, cardView);

                        if (card.getLayout() != null && !card.getLayout().isSplitEqually()) {
                            Log.d("Inside carousel frame", "icons_size" + isIconSizeCards);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            lp.height = UiUtils.pixelsFromDips(view.getLayout().getSize().getHeight(),context)/4+30;
                            lp.width = UiUtils.pixelsFromDips(view.getLayout().getSize().getWidth(),context)/4+30;
                            Log.d("icons_size:",lp.height+" "+lp.width);
                            itemView.setLayoutParams(lp);
                        }

                        ImageView thumb = (ImageView) itemView.findViewById(R.id.card_view_image_thumb);
                        Glide.with(context).load(view.imageUrl).into(thumb);

                        if ((view.backgroundTypeStyle != null && view.backgroundTypeStyle.equalsIgnoreCase("None")) || !view.shadowVisible) {
                            itemView.setElevation(0);
                        }

                        // The text block is hidden only when both title and description equal "".
                        // Otherwise each field is filled or hidden on its own.
                        if ("".equals(view.title) && "".equals(view.description)) {
                            itemView.findViewById(R.id.text_fields).setVisibility(View.GONE);
                        } else {
                            if (!"".equals(view.title)) {
                                ((TextView) itemView.findViewById(R.id.title)).setText(view.title);
                            } else {
                                itemView.findViewById(R.id.title).setVisibility(View.GONE);
                            }
                            if (!"".equals(view.description)) {
                                ((TextView) itemView.findViewById(R.id.description)).setText(view.description);
                            } else {
                                itemView.findViewById(R.id.description).setVisibility(View.GONE);
                            }
                        }
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final YCUrl ycurl = new YCUrl(view.URL);
                                AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, view.analyticsId, Config.APP_ID);
                                if (ycurl.isYCLink()) {
                                    YCUrlResolver.get().resolveUrl(ycurl, context, URLResolver.LaunchType.PUSH_TOP);
                                }
                            }
                        });

                        // Uber views are drawn by the application object when it implements
                        // RenderThirdPartyCard; it draws into the card container.
                        if(view.type.equals(com.belravel.nba.mobile.home.cards.View.ViewType.Uber)){
                            if(context.getApplicationContext() instanceof RenderThirdPartyCard){
                                ((RenderThirdPartyCard) context.getApplicationContext()).drawCard(view, cardView);
                            }
                        }

                        holder.carouselFrame.addView(itemView);
                        break;

                    // Registers on every bind. The first TeamData delivered is stored and triggers
                    // a full rebind on the main thread, and later deliveries are ignored. The card
                    // added below uses whatever teamData holds now, which is null before that
                    // first delivery.
                    case Standings: {
                        Config.teamDataCache.registerForTeamDataCallback(new TeamDataCache.TeamDataListener() {
                            @Override
                            public void onTeamDataReceived(TeamData data) {
                                if (teamData == null) {
                                    teamData = data;

                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }, activity, card);

                        // Config.isNBAApp() chooses which standings creator builds the view. The
                        // NBA variant receives the whole card; the other receives only the card
                        // style.
                        ViewGroup standingsCard = Config.isNBAApp() ?
                                NBAStandingsCardCreator.getStandingsCard(holder.carouselFrame, teamData, activity, resourceMajor, view.analyticsId, card) :
                                NFLStandingsCardCreator.getStandingsCard(holder.carouselFrame, teamData, activity, resourceMajor, view.analyticsId, card.getStyle());
                        holder.carouselFrame.addView(standingsCard);
                    }
                    break;
                }

                // Dots are counted only when there are at least two views. With a single view the
                // visibility set at bind time stands.
                if (card.views.length > 1) {
                    holder.page_control.setNumberOfDots(card.views.length);
                    holder.page_control.setVisibility(View.VISIBLE);
                }

                if (isIconSizeCards) {
                    holder.page_control.setVisibility(View.GONE);
                    isIconSizeCards = false;
                }
            }

        }
    }

    /**
     * Cache callbacks may arrive off the main thread, so the view is added inside runOnUiThread.
     */
    private void addViewToFrame(final View v, final LinearLayout frame) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frame.addView(v);
            }
        });
    }

    /**
     * Unregisters all four cache listeners and cancels both subscriptions. Data that arrives after
     * the holder moves to another card is then not written into it.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof HomeRecyclerViewHolder) {
            HomeRecyclerViewHolder holder1 = (HomeRecyclerViewHolder) holder;
            //Unregister from loading info for this card - this card is no longer visible
            Config.gameStatsCache.unregisterGameStatsListener(holder1.mGameFlowListener);
            Config.gameStatsCache.unregisterTeamLeadersListener(holder1.mTeamLeadersListener);
            Config.draftDataCache.unregisterForHomeDraftDataCallback(holder1.mHomeDraftDataListener);
            Config.playoffsDataCache.unregisterForPlayoffsDataCallback(holder1.mPlayoffsDataListener);
            if (holder1.mediaSubscription != null && !holder1.mediaSubscription.isUnsubscribed()) {
                holder1.mediaSubscription.unsubscribe();
            }
            if (holder1.gameSubscription != null && !holder1.gameSubscription.isUnsubscribed()) {
                holder1.gameSubscription.unsubscribe();
            }
        }
    }

    /**
     * Loads box scores on the io scheduler and builds the tiles on the main thread. The carousel
     * is rebuilt with one tile per non-null game, and the subscription is dropped after the first
     * result. An error also just unsubscribes, which leaves the frame empty.
     */
    private void setUpGamesCards(final HomeRecyclerViewHolder holder, Card card) {
        holder.gameSubscription = getGameItemObservable(card.getParameters().getPath()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<BoxScoreData>>() {
                    @Override
                    public void call(ArrayList<BoxScoreData> games) {
                        Log.i("card debug", "holder: " + String.valueOf(holder) + " card path:" + card.getParameters().getPath());

                        // A null context or null list ends the callback without touching the
                        // views.
                        if (context == null || games == null) {
                            return;
                        }

                        SimpleViewPagerAdapter adapter = new SimpleViewPagerAdapter() {
                            @Override
                            public float getPageWidth(int position) {
                                return 1f / (context.getResources().getInteger(R.integer.home_screen_span_count));
                            }
                        };

                        float density = context.getResources().getDimension(R.dimen.media_carousel_offset);
                        holder.viewPager.setPageMargin((int) density);
                        holder.viewPager.setClipToPadding(false);
                        holder.viewPager.setAdapter(adapter);

                        // The frame is cleared just before the new tiles go in, so a second result
                        // for the same holder would not duplicate tiles.
                        if(holder.carouselFrame.getChildCount() > 0 )
                        {
                            holder.carouselFrame.removeAllViews();
                        }

                        for (BoxScoreData game: games) {
                            if(game != null)
                            {
                                holder.carouselFrame.addView(gameViewFromItem(game, holder.carouselFrame));
                            }
                        }
                        holder.gameSubscription.unsubscribe();
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        holder.gameSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Registers the holder's leaders listener under the card id and path. What comes back is
     * filtered by statsRefreshKey, which the Players branch set before this call.
     */
    private void setUpPlayerCards(final HomeRecyclerViewHolder holder, final Card card) {
        Config.gameStatsCache.registerForTeamLeadersCallback(card.id, card.getParameters().getPath(), holder.mTeamLeadersListener);
    }

    /**
     * Draft data is not keyed by card, so every registered draft carousel receives the same data.
     */
    private void setUpDraftCards(final HomeRecyclerViewHolder holder, Card card) {
        Config.draftDataCache.registerForHomeDraftDataCallback(holder.mHomeDraftDataListener);
    }

    /**
     * Runs on the UI thread. Empty draft data hides the dots and leaves the current children.
     * Otherwise the carousel is rebuilt with one card per non-null pick; for example, round 1,
     * pick 3 shows "Round 1" and "Pick 3".
     */
    private void setDraftData(final HomeDraftData draft_data, final HomeRecyclerViewHolder holder) {
        final LinearLayout carouselFrame = holder.carouselFrame;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inf = LayoutInflater.from(context);
                if (draft_data.isEmpty()) {
                    holder.page_control.setVisibility(View.GONE);
                    return;
                }

                if(carouselFrame.getChildCount() > 0 )
                {
                    carouselFrame.removeAllViews();
                }

                for (Pick pick : draft_data) {
                    if (pick != null) {
                        final AnalyticsReportingSubCardView view = (AnalyticsReportingSubCardView) inf.inflate(R.layout.card_view_draft_page, carouselFrame, false);

                        view.major = CardsRecyclerViewAdapter.this.resourceMajor;
                        // Each pick card reports the window as its major and the pick id as its
                        // minor.
                        view.minor = pick.id;

                        ((TextView) view.findViewById(R.id.draft_player_name)).setText(pick.title);
                        ((TextView) view.findViewById(R.id.draft_player_university)).setText(pick.college);
                        ((TextView) view.findViewById(R.id.draft_player_position)).setText(pick.position);
                        ((TextView) view.findViewById(R.id.draft_player_round)).setText("Round " + pick.round);
                        ((TextView) view.findViewById(R.id.draft_player_pick)).setText("Pick " + pick.pick_in_round);

                        ImageView imageView = (ImageView) view.findViewById(R.id.draft_player_image);
                        // The image is loaded only when the layout has the image view and the pick
                        // has a non-empty image URL.
                        if(imageView != null && !TextUtils.isEmpty(pick.imageURL))
                        {
                            Glide.with(context).load(pick.imageURL).into(imageView);
                        }
                        carouselFrame.addView(view);
                    }
                }
                holder.page_control.setNumberOfDots(draft_data.size());
                holder.page_control.setVisibility(View.VISIBLE);
            }
        });


    }




    /**
     * Rebuilds the menu list from scratch on every bind. It adds an optional header row with the
     * card title, then one row per view with icon, title and description.
     */
    private void setUpMenuCards(final HomeRecyclerViewHolder holder, com.belravel.nba.mobile.home.cards.Card card) {

        LayoutInflater inf = LayoutInflater.from(context);
        View itemView = null;
        holder.menuFrame.removeAllViews();

        if(!TextUtils.isEmpty(card.header.getTitle())) {
            itemView = inf.inflate(R.layout.table_header_row, holder.menuFrame, false);
            ((TextView) itemView.findViewById(R.id.table_header_row_text)).setText(card.header.getTitle());
            holder.menuFrame.addView(itemView);
        }

        if (card.views != null && card.views.length > 0) {
            for (final com.belravel.nba.mobile.home.cards.View view : card.views) {
                itemView = inf.inflate(R.layout.table_item_row, holder.menuFrame, false);
                itemView.setContentDescription("menuList_" + view.title);
                // The icon's description falls back in order: the view's accessibility text, the
                // style's text, the view's internal name.
                if (!TextUtils.isEmpty(view.imageUrl)) {
                    ImageView ivImage = itemView.findViewById(R.id.table_item_icon);
                    Picasso.get().load(view.imageUrl).into(ivImage);
                    if(!TextUtils.isEmpty(view.accessibilityText)) {
                        ivImage.setContentDescription(view.accessibilityText);
                    } else if(card.getStyle() != null && !TextUtils.isEmpty(card.getStyle().getAccessibilityText())) {
                        ivImage.setContentDescription(card.getStyle().getAccessibilityText());
                    } else {
                        ivImage.setContentDescription(view.internalName);
                    }
                }
                ((TextView) itemView.findViewById(R.id.table_item_title)).setText(view.title);
                // Rows with an empty description hide that line, so only the title is shown.
                if(TextUtils.isEmpty(view.description)) {
                    itemView.findViewById(R.id.table_item_description).setVisibility(View.GONE);
                }
                else {
                    ((TextView) itemView.findViewById(R.id.table_item_description)).setText(view.description);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YCUrlResolver.get().resolveUrl(view.URL, v.getContext());
                    }
                });

                // The row's final content description uses the same order as the icon. It replaces
                // the "menuList_" value set when the row was inflated.
                if(!TextUtils.isEmpty(view.accessibilityText)) {
                    itemView.setContentDescription(view.accessibilityText);
                } else if(card.getStyle() != null && !TextUtils.isEmpty(card.getStyle().getAccessibilityText())) {
                    itemView.setContentDescription(card.getStyle().getAccessibilityText());
                } else {
                    itemView.setContentDescription(view.internalName);
                }
                holder.menuFrame.addView(itemView);
            }
        }
    }

    /**
     * Like draft data, playoff data is not keyed by card, so every registered holder receives the
     * same series.
     */
    private void setUpPlayoffsCards(final HomeRecyclerViewHolder holder, Card card) {
        DLog.v("PLAYOFFS", "in setUpPlayoffsCards");
        Config.playoffsDataCache.registerForPlayoffsDataCallback(holder.mPlayoffsDataListener);
    }

    /**
     * Runs on the UI thread. It clears the carousel, adds one overview card with both teams, their
     * seeds and a chip for each game, then adds one card per game. The dot count is the number of
     * games plus one for the overview; seven games give eight dots.
     */
    private void setPlayoffsData(final PlayoffsData data, final HomeRecyclerViewHolder holder) {
        DLog.v("PLAYOFFS", "in setPlayoffsData");
        final LinearLayout carouselFrame = holder.carouselFrame;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inf = LayoutInflater.from(context);
                if(carouselFrame.getChildCount() > 0 )
                {
                    carouselFrame.removeAllViews();
                }


// create overview card
                AnalyticsReportingSubCardView overviewCard = (AnalyticsReportingSubCardView) inf.inflate(R.layout.playoffs_overview_card, carouselFrame, false);
                // The overview and game cards report fixed majors, "PLAYOFF_SUMMARY" and
                // "PLAYOFF_GAME", not the adapter's window.
                overviewCard.major = "PLAYOFF_SUMMARY";
                overviewCard.minor = null;

                ((TextView)overviewCard.findViewById(R.id.playoffs_overview_right_team)).setText(data.opponentName);
                ((TextView)overviewCard.findViewById(R.id.playoffs_overview_left_team)).setText(data.name);
                ((TextView)overviewCard.findViewById(R.id.playoffs_overview_right_seed)).setText(data.opponentSeed);
                ((TextView)overviewCard.findViewById(R.id.playoffs_overview_left_seed)).setText(data.seed);
                ((TextView)overviewCard.findViewById(R.id.playoffs_overview_at_vs)).setText(data.vsAt);
                String leftLogoUrl = LogoFactory.logoUrl(data.triCode, LogoFactory.BackgroundType.LIGHT);
                String rightLogoUrl = LogoFactory.logoUrl(data.opponentTriCode, LogoFactory.BackgroundType.LIGHT);

                // A logo is loaded only when LogoFactory returns a non-empty URL.
                if (!TextUtils.isEmpty(rightLogoUrl)) {
                    Picasso.get().load(rightLogoUrl).into(((ImageView) overviewCard.findViewById(R.id.playoffs_overview_right_logo)));
                }

                if (!TextUtils.isEmpty(leftLogoUrl)) {
                    Picasso.get().load(leftLogoUrl).into(((ImageView) overviewCard.findViewById(R.id.playoffs_overview_left_logo)));
                }

                // create series status chips
                LinearLayout chipsFrame = overviewCard.findViewById(R.id.playoffs_chips_frame);
                for (PlayoffsData.PlayoffsGame game : data.series) {
                    View chip;
                    // A game with a winner gets a chip filled with the winner's primary colour and
                    // labelled with its code. A game without a winner gets a numbered chip.
                    if (game.winnerTriCode != null && game.winnerTriCode !=null) {
                        chip = inf.inflate(R.layout.playoffs_chip, chipsFrame, false);
                        GradientDrawable bg = (GradientDrawable) ((ImageView) chip.findViewById(R.id.playoffs_chip_circle)).getDrawable();
                        int color = Color.parseColor("#" + LogoFactory.primaryColorForTriCode(game.winnerTriCode));
                        ((TextView) chip.findViewById(R.id.playoffs_chip_tricode)).setText(game.winnerTriCode);
                        bg.setColor(color);
                    }
                    else {
                        // game unplayed
                        chip = inf.inflate(R.layout.layout_playoffs_unplayed_chip, chipsFrame, false);
                        TextView tv = (TextView) chip.findViewById(R.id.playoffs_chip_number);
                        // The number is the game's position in the series plus one, found with
                        // indexOf; for example, the third game shows "3".
                        tv.setText(String.valueOf(data.series.indexOf(game) + 1));
                    }
                    chipsFrame.addView(chip);
                }

                // Add overview card to carousel
                carouselFrame.addView(overviewCard);

                // Create a card for each game
                for (final PlayoffsData.PlayoffsGame game: data.series) {
                    final AnalyticsReportingSubCardView view = (AnalyticsReportingSubCardView) inf.inflate(R.layout.playoffs_game_card, carouselFrame, false);
                    view.major = "PLAYOFF_GAME";
                    view.minor = game.id;
                    ((TextView)view.findViewById(R.id.playoffs_game_left_team)).setText(game.awayName);
                    ((TextView) view.findViewById(R.id.playoffs_game_right_team)).setText(game.homeName);
                    ((TextView) view.findViewById(R.id.playoffs_game_number)).setText(game.label);
                    ((TextView) view.findViewById(R.id.playoffs_game_tv_text)).setText(game.tv);
                    ((TextView) view.findViewById(R.id.playoffs_game_left_score)).setText(game.awayScore);
                    ((TextView) view.findViewById(R.id.playoffs_game_right_score)).setText(game.homeScore);
                    // An empty home score marks a game not yet played. Scores are hidden, and the
                    // TV line, date and time are shown. Played games show scores, and put the game
                    // state and numeric text in the date and time slots.
                    if ("".equals(game.homeScore)) {
                        view.findViewById(R.id.playoffs_game_left_score).setVisibility(View.GONE);
                        view.findViewById(R.id.playoffs_game_right_score).setVisibility(View.GONE);
                        view.findViewById(R.id.playoffs_game_tv_text).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.playoffs_game_date)).setText(game.date);
                        ((TextView) view.findViewById(R.id.playoffs_game_time)).setText(game.time);
                    }
                    else {
                        view.findViewById(R.id.playoffs_game_left_score).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.playoffs_game_right_score).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.playoffs_game_tv_text).setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.playoffs_game_date)).setText(game.gameState);
                        ((TextView) view.findViewById(R.id.playoffs_game_time)).setText(game.numeric);
                    }

                    String leftUrl = LogoFactory.logoUrl(game.awayTriCode, LogoFactory.BackgroundType.LIGHT);
                    String rightUrl = LogoFactory.logoUrl(game.homeTriCode, LogoFactory.BackgroundType.LIGHT);
                    Picasso.get().load(rightUrl).into(((ImageView) view.findViewById(R.id.playoffs_game_right_logo)));
                    Picasso.get().load(leftUrl).into(((ImageView) view.findViewById(R.id.playoffs_game_left_logo)));

                    // Tapping a game opens its stats, passing the league override when there is
                    // one.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, GameStatsTabActivity.class);
                            intent.putExtra("Game stats tab activity extra game id", game.id);
                            if(leagueOverride!=null)
                                intent.putExtra("yinz actvity extra league param", leagueOverride);
                            context.startActivity(intent);
                        }
                    });
                    carouselFrame.addView(view);
                }

                holder.page_control.setNumberOfDots(data.series.size() +1);
                holder.page_control.setVisibility(View.VISIBLE);
            }
        });


    }


    /**
     * Runs on the UI thread. A null or empty leaders list hides the dots and leaves the current
     * cards. Otherwise the carousel is rebuilt with one player card per leader, and the dot count
     * equals the number of leaders.
     */
    private void setPlayerCardData(final TeamLeadersData leadersData, final HomeRecyclerViewHolder holder) {
        final LinearLayout carouselFrame = holder.carouselFrame;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inf = LayoutInflater.from(context);

                if (leadersData.leaders == null || leadersData.leaders.isEmpty()) {
                    holder.page_control.setVisibility(View.GONE);
                    return;
                }
                if(carouselFrame.getChildCount() > 0 )
                {
                    carouselFrame.removeAllViews();
                }

                for (final Leader leader : leadersData.leaders) {
                    final AnalyticsReportingSubCardView animView = (AnalyticsReportingSubCardView) inf.inflate(R.layout.card_view_player_page, carouselFrame, false);
                    animView.major = CardsRecyclerViewAdapter.this.resourceMajor;
                    animView.minor = null;
                    final String thisPlayerId = leader.id;
                    // The type minor joins "PLAYER|" and the player id; an id of "42" gives
                    // "PLAYER|42". The click handler sends the same string to analytics.
                    animView.typeMinor = "PLAYER|" + thisPlayerId;
                    ((TextView) animView.findViewById(R.id.player_name)).setText(leader.name);
                    ((TextView) animView.findViewById(R.id.player_position)).setText(leader.position);
                    ((TextView) animView.findViewById(R.id.player_height_weight)).setText(String.format("%s, %s", leader.height, leader.weight));

                    int num_stat = leader.stats.size();
                    if (num_stat != 0) {
                        // The cases have no break, so control enters at the matching count and
                        // falls through to case 1. With three stats, for example, slots 3, 2 and 1
                        // are filled. More than five enters at default and fills all five slots.
                        switch (num_stat) {
                            default:
                                // more than five stats: only the first five are shown
                            case 5:
                                ((TextView) animView.findViewById(R.id.player_stat_5_title)).setText(leader.stats.get(4).statAbbreviation);
                                ((TextView) animView.findViewById(R.id.player_stat_5_value)).setText(leader.stats.get(4).statValueShort);
                            case 4:
                                ((TextView) animView.findViewById(R.id.player_stat_4_title)).setText(leader.stats.get(3).statAbbreviation);
                                ((TextView) animView.findViewById(R.id.player_stat_4_value)).setText(leader.stats.get(3).statValueShort);
                            case 3:
                                ((TextView) animView.findViewById(R.id.player_stat_3_title)).setText(leader.stats.get(2).statAbbreviation);
                                ((TextView) animView.findViewById(R.id.player_stat_3_value)).setText(leader.stats.get(2).statValueShort);
                            case 2:
                                ((TextView) animView.findViewById(R.id.player_stat_2_title)).setText(leader.stats.get(1).statAbbreviation);
                                ((TextView) animView.findViewById(R.id.player_stat_2_value)).setText(leader.stats.get(1).statValueShort);
                            case 1:
                                ((TextView) animView.findViewById(R.id.player_stat_1_title)).setText(leader.stats.get(0).statAbbreviation);
                                ((TextView) animView.findViewById(R.id.player_stat_1_value)).setText(leader.stats.get(0).statValueShort);
                        }
                    }

                    Glide.with(context).load(leader.imageUrl).into(((ImageView) animView.findViewById(R.id.player_image)));
                    carouselFrame.addView(animView);
                    animView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Intent playerIntent = PlayerActivity.getIntent(context, thisPlayerId);
                            // The shared-element transition casts context to Activity and pairs
                            // the card's player image with the "playerImage" name, so context must
                            // be an Activity.
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, animView.findViewById(R.id.player_image), "playerImage");
                            AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, "PLAYER|" + thisPlayerId, Config.APP_ID);
                            playerIntent.putExtra(TabletPlayerActivity.IMAGE_URL, leader.imageUrl);
                            if (leagueOverride != null)
                                playerIntent.putExtra("yinz actvity extra league param", leagueOverride);
                            activity.startActivity(playerIntent, options.toBundle());
                        }
                    });
                }
                holder.page_control.setNumberOfDots(leadersData.leaders.size());
                holder.page_control.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Returns the index of the first child in the carousel frame whose left edge is at or after
     * the scroll window's left edge, and whose right edge × 0.75 is at or before the window's
     * right edge. For a window 0–1000, a child at x 300 with width 400 qualifies because 700 ×
     * 0.75 = 525. When no child qualifies, the result is -1.
     */
    private int getVisibleView(ViewGroup viewGroup) {
        Rect bounds = new Rect();
        HorizontalScrollView parent = ((HorizontalScrollView) viewGroup.getParent());
        parent.getDrawingRect(bounds);

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);

            float floatStart = child.getX();
            float floatEnd = floatStart + child.getWidth();

            float top = floatEnd * .75f;

            if (bounds.right >= top && bounds.left <= floatStart) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Rules are tried in order and the first match wins. A SimulatedHeader card, for example,
     * keeps its header type even with Web content. Single cards with a resolved preset reach
     * PresetItemViewResolver before the Standings and MemberInfo checks, so those two apply only
     * to Single cards without a preset.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < cards.size()) {
            Card card = cards.get(position);
            if (card.cardType == Card.CardType.SimulatedHeader) {
                return TYPE_SIMULATED_HEADER;
            } else if (card.contentType == ContentType.Web) {
                return TYPE_WEB;
            } else if (card.contentType == ContentType.HTML) {
                return TYPE_HTML;
            } else if (card.isEvent) {
                return TYPE_EVENT;
            } else if (card.cardType == Card.CardType.CustomPhoto) {
                return TYPE_CUSTOM_PHOTO;
            } else if (card.cardType == Card.CardType.Single && !TextUtils.isEmpty(card.getResolvedPreset())) {
                return PresetItemViewResolver.INSTANCE.getResolvedItemViewType(card.contentType, card.getResolvedPreset(), false);
            } else if (card.isInlineAd) {
                // Inline ads resolve their view type from the style's default preset, not the
                // card's resolved preset.
                return PresetItemViewResolver.INSTANCE.getResolvedItemViewType(card.contentType, card.getStyle().getDefaultPreset(), false);
            } else if (card.cardType == Card.CardType.Carousel && card.contentType != ContentType.Views && !TextUtils.isEmpty(card.getResolvedPreset())) {
                return 2033;
            } else if (card.cardType == Card.CardType.Grid && card.contentType != ContentType.Views && !TextUtils.isEmpty(card.getResolvedPreset())){
                return 2082;
            } else if (card.cardType == Card.CardType.Pager && card.contentType != ContentType.Views && !TextUtils.isEmpty(card.getResolvedPreset())) {
                return 2033;
            } else if(card.cardType == Card.CardType.Single && card.contentType == ContentType.Views && card.views != null && card.views.length > 0 && card.views[0] != null && card.views[0].type == com.belravel.nba.mobile.home.cards.View.ViewType.Standings) {
                return TYPE_STANDINGS_CARD;
            } else if(card.cardType == Card.CardType.Single && card.contentType == ContentType.Views && card.views != null && card.views.length > 0 && card.views[0] != null && card.views[0].type == com.belravel.nba.mobile.home.cards.View.ViewType.MemberInfo) {
                return TYPE_MEMBER_INFO;
            } else {
                // The fallback is the card type's ordinal. onCreateViewHolder compares this
                // against the Carousel and MenuSection ordinals and otherwise uses the pager
                // layout.
                return cards.get(position).cardType.ordinal();
            }
        }
        // A position past the end returns 0, which onCreateViewHolder treats like any other
        // ordinal.
        return 0;

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Only BaseViewHolder instances receive attach and detach events; HomeRecyclerViewHolder
        // rows get none.
        if(holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if(holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onDetachedFromWindow();
        }
    }

    /**
     * Each getter returns the adapter's own map, not a copy. Holders change shared state directly,
     * and clearCaches affects what they see afterwards.
     */
    @Override
    public Map<Integer, Integer> getViewPagerScrollPositionMap() {
        return this.viewPagerCurrentItemMap;
    }

    @Override
    public Map<Integer, CustomViewPagerAdapter> getViewPagerAdapterMap() {
        return this.viewPagerAdapterMap;
    }

    @Override
    public Map<Integer, WebView> getWebViewMap() {
        return this.webViewMap;
    }

    @Override
    public Map<Integer, Integer> getF22teamSelectionCache() {
        return this.teamSelectionCache;
    }

    @Override
    public Map<Integer, Integer> getG50teamSelectionCache() {
        return this.secondTeamSelectionCache;
    }

    @Override
    public Map<Integer, Integer> getF13StatsSelectionCache() {
        return this.statsSelectionCache;
    }

    @Override
    public Map<Integer, Bitmap> getH15ProfileImageCache() {
        return this.profileImageCache;
    }

    @Override
    public Map<Integer, Map<String, String>> getH16SSOFormCache() {
        return this.ssoFormCache;
    }

    /**
     * Factory view types run from 2000 inclusive to 3999 exclusive. For example, 2033 is a factory
     * type and 5001 is not.
     */
    public boolean isNewCardViewType(int viewType) {
        return viewType >= 2000 && viewType < 3999;
    }

    @Override
    public Map<Integer, Boolean> getBioCardsSeeMoreVisibilityCache() {
        return this.bioCardsSeeMoreVisibilityCache;
    }

    @Override
    public Map<Integer, Boolean> getInjuryReportCardSeeMoreVisibilityCache() {
        return this.injuryReportCardSeeMoreVisibilityCache;
    }
}

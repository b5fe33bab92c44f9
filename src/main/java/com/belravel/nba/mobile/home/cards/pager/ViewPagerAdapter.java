/*
 * Supplies the pages of a ViewPager in one of two modes fixed by the constructor: game statistics
 * cards built from one GameStatsCardData, or one page per entry of a View array. getCount and
 * instantiateItem both switch on that mode. In array mode, game-stat pages register with
 * Config.gameStatsCache; the first loaded result is stored and notifyDataSetChanged runs on the UI
 * thread. Because getItemPosition always returns POSITION_NONE, that call makes the pager rebuild
 * its pages with the data. Each built page is measured and its height sent to the
 * ChildHeightListener, and setPrimaryItem reports the current page to the SelectedItemListener.
 */
package com.belravel.nba.mobile.home.cards.pager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.football.FootballStatsCardData;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.CardCreator;
import com.belravel.nba.mobile.home.cards.View;
import com.belravel.nba.mobile.home.cards.creator.DriveCardCreator;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingRelativeLayout;
import com.belravel.nba.mobile.home.cards.view_extension.RenderThirdPartyCard;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Told the index of the page the pager treats as current, each time setPrimaryItem runs.
     */
    public interface SelectedItemListener {
        void onItemSelected(int index);
    }

    /**
     * Statistics behind the game-stat pages; in array mode it starts unset and is filled by the
     * first gameStatsCache callback, after which later callbacks leave it alone.
     */
    GameStatsCardData gameStatsCardData;
    /**
     * Chooses between building pages from gameStatsCardData or from views; set once by the
     * constructor and never changed.
     */
    Card.ContentType contentType;
    Activity context;
    /**
     * Page source in array mode: page N is built from views[N], so getCount is its length.
     */
    View[] views;
    private ViewPagerAdapter.ChildHeightListener mHeightChangeListener;
    /**
     * Optional; when present with a style, its accessibility text is the second choice for content
     * descriptions and its tint colours thumbnail titles.
     */
    Card card;
    /**
     * Passed to every card creator and used as the analytics major on page layouts and click
     * events.
     */
    String resourceMajor;
    SelectedItemListener listener;
    Handler mHandler = new Handler();
    TeamData teamData;

    /**
     * Receives the unconstrained measured height of each page as it is built, so a host can resize
     * the pager to fit.
     */
    public interface ChildHeightListener {
        void notifyChildHeight(int height);
    }

    /**
     * Game-stat mode; the page count then depends on which app Config reports and on this data
     * being non-null.
     */
    public ViewPagerAdapter(GameStatsCardData gameStatsCardData, Activity context, SelectedItemListener listener, String resourceMajor) {
        this.gameStatsCardData = gameStatsCardData;
        this.context = context;
        this.listener = listener;
        this.resourceMajor = resourceMajor;
        this.contentType = Card.ContentType.GameStats;
    }

    /**
     * Array mode without a card, so content descriptions fall back straight from each view's
     * accessibility text to its internal name.
     */
    public ViewPagerAdapter(View[] views, Activity context, SelectedItemListener listener, String resourceMajor) {
        this.views = views;
        this.context = context;
        this.listener = listener;
        this.resourceMajor = resourceMajor;
        this.contentType = Card.ContentType.Views;
    }

    /**
     * Array mode with a card whose style feeds content descriptions and title colour.
     */
    public ViewPagerAdapter(View[] views, Activity context, SelectedItemListener listener, String resourceMajor, Card card) {
        this.views = views;
        this.context = context;
        this.listener = listener;
        this.resourceMajor = resourceMajor;
        this.contentType = Card.ContentType.Views;
        this.card = card;
    }

    /**
     * Must be set before pages are instantiated, since heights are only reported while
     * instantiateItem runs; a null listener just stops reporting.
     */
    public void setChildHeightListener(ViewPagerAdapter.ChildHeightListener childHeightListener) {
        this.mHeightChangeListener = childHeightListener;
    }

    /**
     * Builds the page for a position, adds it to collection, tags it with the position, reports
     * its height and returns the page view itself as the key object, matching the identity check
     * in isViewFromObject. Positions with no card still get an empty FrameLayout.
     */
    @Override
    public Object instantiateItem(final ViewGroup collection, final int position) {

        DLog.v("in instantiateItem position = "+position);
        ViewGroup view = null;
        final View finalView;

        // Any mode other than Views falls into the game-stat branch here, while getCount returns 0
        // for such a mode.
        switch (contentType) {
            default:
            case GameStats:
                if (gameStatsCardData != null) {
                    // Fixed order: 0 box score, 1 game flow or drive, 2 shot tracker. For example,
                    // a football app reports a count of 2, so only box and drive are requested,
                    // and an NHL app's count of 1 gives only the box card.
                    switch (position) {
                        case 0:
                            // Box
                            view = CardCreator.getBoxCard(collection, gameStatsCardData,context,resourceMajor);
                            break;
                        case 1:
                            // Basketball apps get game flow and football apps get the drive card,
                            // which requires the data to be a FootballStatsCardData; any other app
                            // leaves view null and gets the empty placeholder below.
                            if (Config.isNBAApp() || Config.isWNBAApp() || Config.isNBADLeagueApp()) {
                                // Game Flow
                                view = CardCreator.getGameFlowCard(collection, gameStatsCardData,context, resourceMajor);
                            } else if (Config.isCFLApp() || Config.isNFLApp() ) {
                                // Drive
                                view = new DriveCardCreator().getDriveCard(collection, (FootballStatsCardData)gameStatsCardData,context, resourceMajor);
                            }
                            break;
                        case 2:
                            // Shot Tracker
                            view = CardCreator.getShotTrackerCard(collection, gameStatsCardData,context, resourceMajor);
                            break;
                    }
                }
                break;
            // Each page type reads finalView, which the click listeners capture, so it must stay
            // final.
            case Views:
                finalView = views[position];
                LayoutInflater inflater = LayoutInflater.from(context);
                switch (finalView.type) {

                    case GameMatchup:
                        // The card is built right away, possibly before any statistics exist;
                        // registering means a later load will trigger a rebuild. Each rebuild
                        // registers again.
                        DLog.v("viewType = GameMatchup");

                        // Set up a listener
                        Config.gameStatsCache.registerForGameStatsCallback(finalView.id, new GameStatsCache.GameStatsListener() {
                            @Override
                            public void onGameStatsLoaded(String id, GameStatsCardData gameStatsCardData) {
                                DLog.v("in onGameStatsLoaded for id "+id);
                                // Only the first load is kept; once data is set, further callbacks
                                // neither replace it nor refresh the pager.
                                if (ViewPagerAdapter.this.gameStatsCardData == null) {
                                    DLog.v("setting gameStatsCardData");
                                    ViewPagerAdapter.this.gameStatsCardData = gameStatsCardData;
                                    // Refresh the pages on the UI thread
                                    ViewPagerAdapter.this.context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewPagerAdapter.this.notifyDataSetChanged();

                                        }
                                    });
                                }
                            }
                        });

                        // Build the box score card
                        view = CardCreator.getBoxCard(collection, gameStatsCardData,context,resourceMajor);

                        break;

                    case ShotTracker:

                        // Set up a listener
                        Config.gameStatsCache.registerForGameStatsCallback(finalView.id, new GameStatsCache.GameStatsListener() {
                            @Override
                            public void onGameStatsLoaded(String id, GameStatsCardData gameStatsCardData) {
                                if (ViewPagerAdapter.this.gameStatsCardData == null) {
                                    ViewPagerAdapter.this.gameStatsCardData = gameStatsCardData;
                                    // Refresh the pages on the UI thread
                                    ViewPagerAdapter.this.context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewPagerAdapter.this.notifyDataSetChanged();

                                        }
                                    });
                                }
                            }
                        });
                        // Build the shot tracker card
                        view = CardCreator.getShotTrackerCard(collection, gameStatsCardData,context,resourceMajor);

                        break;

                    case GameFlow:

                        // Set up a listener
                        Config.gameStatsCache.registerForGameStatsCallback(finalView.id, new GameStatsCache.GameStatsListener() {
                            @Override
                            public void onGameStatsLoaded(String id, GameStatsCardData gameStatsCardData) {
                                if (ViewPagerAdapter.this.gameStatsCardData == null) {

                                    ViewPagerAdapter.this.gameStatsCardData = gameStatsCardData;
                                    // Refresh the pages on the UI thread
                                    ViewPagerAdapter.this.context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewPagerAdapter.this.notifyDataSetChanged();

                                        }
                                    });
                                }
                            }
                        });

                        // Build the game flow card
                        view = CardCreator.getGameFlowCard(collection, gameStatsCardData, context,resourceMajor);

                        break;

                    // Same load-then-rebuild pattern as the other game-stat pages; the cast means
                    // the stored data must be a FootballStatsCardData (or null) for this page.
                    case Drive:

                        // Set up a listener
                        Config.gameStatsCache.registerForGameStatsCallback(finalView.id, new GameStatsCache.GameStatsListener() {
                            @Override
                            public void onGameStatsLoaded(String id, GameStatsCardData gameStatsCardData) {
                                if (ViewPagerAdapter.this.gameStatsCardData == null) {
                                    ViewPagerAdapter.this.gameStatsCardData = gameStatsCardData;
                                    // Refresh the pages on the UI thread
                                    ViewPagerAdapter.this.context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewPagerAdapter.this.notifyDataSetChanged();

                                        }
                                    });
                                }
                            }
                        });

                        // Build the drive card
                        view = new DriveCardCreator().getDriveCard(collection, (FootballStatsCardData) gameStatsCardData,context,resourceMajor);

                        break;

                    // Image page whose title and gradient overlay start hidden and appear only
                    // when a title is given.
                    case Thumbnail:
                        view = (ViewGroup) inflater.inflate(R.layout.card_view_thumbnail, collection, false);
                        AnalyticsReportingRelativeLayout thumbnailAnalyticsReportingLayout = (AnalyticsReportingRelativeLayout)view;
                        thumbnailAnalyticsReportingLayout.major = resourceMajor;
                        thumbnailAnalyticsReportingLayout.typeMinor = finalView.analyticsId;
                        thumbnailAnalyticsReportingLayout.minor = null;

                        final ImageView imageView = (ImageView) view.findViewById(R.id.card_view_image_thumb);
                        final android.view.View imageViewGradient = view.findViewById(R.id.card_view_image_gradient);
                        final TextView imageViewTitle = (TextView)view.findViewById(R.id.card_view_image_title);

                        // Description precedence: the view's accessibility text, then the card
                        // style's accessibility text, then the view's internal name.
                        if (!TextUtils.isEmpty(finalView.accessibilityText)){
                            imageView.setContentDescription(finalView.accessibilityText);
                        }
                        else if(card != null && card.getStyle() != null && !TextUtils.isEmpty(card.getStyle().getAccessibilityText())){
                            imageView.setContentDescription(card.getStyle().getAccessibilityText());
                        }

                        else {
                            imageView.setContentDescription(finalView.internalName);
                        }

                        // Glide loads the image asynchronously and ties the request to the
                        // activity's lifecycle.
                        Glide.with(context)
                                .load(finalView.imageUrl)
                                .into(imageView);

                        // Hidden first so a page without a title shows only the image.
                        imageViewGradient.setVisibility(android.view.View.GONE);
                        imageViewTitle.setVisibility(android.view.View.GONE);

                        // Apply Gradient & Title
                        if(!TextUtils.isEmpty(finalView.title)) {

                            // GradientDrawable defaults to top-to-bottom, so the overlay shades
                            // from transparent to black toward the bottom, under the title.
                            if(finalView.gradientEnabled) {
                                final GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setColors(new int[]{Color.TRANSPARENT, Color.BLACK});
                                imageViewGradient.setBackground(gradientDrawable);
                                imageViewGradient.setVisibility(android.view.View.VISIBLE);
                            }

                            imageViewTitle.setText(finalView.title);
                            // Like the description checks above, the tint is applied only when a
                            // card with a style is present; otherwise the layout's colour is kept.
                            if (card != null && card.getStyle() != null) {
                                imageViewTitle.setTextColor(card.getStyle().getCardPrimaryTintTextColor(context));
                            }
                            imageViewTitle.setVisibility(android.view.View.VISIBLE);
                        }

                        // Assign click listener
                        view.setOnClickListener(v -> {

                            // Only app links (isYCLink) do anything on tap: the click is logged
                            // with this adapter's major and the view's analytics id, then resolved
                            // as a pushed screen; other URLs are ignored.
                            YCUrl ycUrl = new YCUrl(finalView.URL);
                            if (ycUrl.isYCLink()) {
                                AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, finalView.analyticsId, Config.APP_ID);
                                YCUrlResolver.get().resolveUrl(ycUrl, context, URLResolver.LaunchType.PUSH_TOP);
                            }

                        });

                        if (!TextUtils.isEmpty(finalView.accessibilityText)){
                            view.setContentDescription(finalView.accessibilityText);
                        }
                        else if(card != null && card.getStyle() != null && !TextUtils.isEmpty(card.getStyle().getAccessibilityText())){
                            view.setContentDescription(card.getStyle().getAccessibilityText());
                        }

                        else {
                            view.setContentDescription(finalView.internalName);
                        }

                        // A view can have only one parent, so it is detached before being added;
                        // the common code below detaches and adds it again, leaving it in
                        // collection.
                        if (view.getParent() != null)
                            ((ViewGroup) view.getParent()).removeView(view);
                        collection.addView(view);
                        break;


                    // Every other type, including Uber, uses the image page with optional title
                    // and description text.
                    default:
                        view = (ViewGroup) inflater.inflate(R.layout.card_view_image_page, collection, false);
                        AnalyticsReportingRelativeLayout imageAnalyticsReportingLayout = (AnalyticsReportingRelativeLayout)view;
                        imageAnalyticsReportingLayout.major = resourceMajor;
                        imageAnalyticsReportingLayout.typeMinor = finalView.analyticsId;
                        imageAnalyticsReportingLayout.minor = null;

                        ImageView imgCard = (ImageView)view.findViewById(R.id.card_view_image_thumb);

                        if (!TextUtils.isEmpty(finalView.accessibilityText)){
                            imgCard.setContentDescription(finalView.accessibilityText);
                        }
                        else if(card != null && card.getStyle() != null && !TextUtils.isEmpty(card.getStyle().getAccessibilityText())){
                            imgCard.setContentDescription(card.getStyle().getAccessibilityText());
                        }
                        else {
                            imgCard.setContentDescription(finalView.internalName);
                        }

                        Glide.with(context)
                                .load(finalView.imageUrl)
                                .into((ImageView)view.findViewById(R.id.card_view_image_thumb));

                        // Only the empty string counts as absent here; a null title or description
                        // is not "" and goes to setText, unlike the TextUtils.isEmpty checks of
                        // the thumbnail page. With both empty, the whole text block is hidden.
                        if ("".equals(finalView.title) && "".equals(finalView.description)) {

                            view.findViewById(R.id.text_fields).setVisibility(android.view.View.GONE);

                        } else {

                            if (!"".equals(finalView.title)) {
                                ((TextView)view.findViewById(R.id.title)).setText(finalView.title);
                            } else {
                                view.findViewById(R.id.title).setVisibility(android.view.View.GONE);
                            }

                            if (!"".equals(finalView.description)) {
                                ((TextView)view.findViewById(R.id.description)).setText(finalView.description);
                            } else {
                                view.findViewById(R.id.description).setVisibility(android.view.View.GONE);
                            }
                        }

                        view.setOnClickListener(new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(final android.view.View v) {
                                YCUrl ycUrl = new YCUrl(finalView.URL);
                                if (ycUrl.isYCLink()) {
                                    AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, finalView.analyticsId, Config.APP_ID);
                                    YCUrlResolver.get().resolveUrl(ycUrl, context, URLResolver.LaunchType.PUSH_TOP);
                                }
                            }
                        });

                        // Let the application draw third-party Uber cards
                        if(finalView.type.equals(View.ViewType.Uber)) {
                            // The application object draws the third-party content into this
                            // page's layout only if it implements RenderThirdPartyCard; otherwise
                            // the Uber page stays a plain image page.
                            if(context.getApplicationContext() instanceof RenderThirdPartyCard) {
                                ((RenderThirdPartyCard) context.getApplicationContext()).drawCard(finalView, imageAnalyticsReportingLayout);
                            }
                        }
                        break;
                }

                // Same precedence as for images, now applied to the page root for every type in
                // array mode, including the game-stat cards.
                if (!TextUtils.isEmpty(finalView.accessibilityText)){
                    view.setContentDescription(finalView.accessibilityText);
                }
                else if(card != null && card.getStyle() != null && !TextUtils.isEmpty(card.getStyle().getAccessibilityText())){
                    view.setContentDescription(card.getStyle().getAccessibilityText());
                }
                else {
                    view.setContentDescription(finalView.internalName);
                }

                // Detach and add so the page is in collection before it is measured for the height
                // callback.
                if (view.getParent() != null)
                    ((ViewGroup) view.getParent()).removeView(view);
                collection.addView(view);
                notifyHieghtChange(view);
                break;
        }
        // Null when game-stat data is missing, the position is past 2, or position 1 has no card
        // for the current app; the pager still needs a real view to track the page.
        if (view == null) {
            view = new FrameLayout(context);
        }
        // In array mode the page was already added to collection above, so it is removed here and
        // added again at the end.
        if ((view.getParent() != null) && (view.getParent() instanceof ViewGroup)) {
            // Detach from any previous parent before adding
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The tag records which position produced this page.
        view.setTag(position);
        collection.addView(view);

        notifyHieghtChange(view);

        return view;
    }

    /**
     * Measures the page and passes its height to the listener if one is set; in array mode it runs
     * twice per page, once in the array branch and once at the end.
     */
    public void notifyHieghtChange(ViewGroup layout){

        // Zero is MeasureSpec.UNSPECIFIED for both sides, so the height is the page's natural
        // height, not one limited by the pager. Offscreen neighbour pages report too, so the last
        // report may not be the visible page.
        layout.measure(0,0);
        int viewHeight = layout.getMeasuredHeight();
        if(mHeightChangeListener!= null){
            mHeightChangeListener.notifyChildHeight(viewHeight);
        }
    }

    /**
     * The object is the page view returned by instantiateItem, so removing it undoes the addView
     * there.
     */
    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((android.view.View) view);

    }

    /**
     * Game-stat mode depends on the app and on data being present; array mode is the number of
     * views, or 0 for a null array.
     */
    @Override
    public int getCount() {
        switch(contentType) {
            case GameStats:
                return getGameStatsCount();
            case Views:
                return views != null ? views.length : 0;
            default:
                return 0;
        }
    }

    /**
     * Basketball apps get three pages, NHL one, football two; without data, or in any other app,
     * the count is 0 and the pager shows nothing until data arrives and the adapter is refreshed.
     */
    private int getGameStatsCount() {
        if (gameStatsCardData != null) {
            if (Config.isNBAApp() || Config.isWNBAApp() || Config.isNBADLeagueApp()) {
                return 3;
            } else if (Config.isNHLApp()) {
                return 1;
            } else if (Config.isCFLApp() || Config.isNFLApp() ) {
                return 2;
            }
        }
        Log.d("ViewPagerAdapter", "Returning 0 items for GameStatsCount!");
        return 0;
    }

    /**
     * Page views are their own key objects, so identity is enough.
     */
    @Override
    public boolean isViewFromObject(android.view.View view, Object o) {
        return view == o;
    }

    /**
     * The listener must be non-null; ViewPager may call this more than once for the same position,
     * so onItemSelected can repeat.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        listener.onItemSelected(position);
    }

    /**
     * Equality and hashCode use only the activity, so two adapters for the same activity are equal
     * whatever pages they hold.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ViewPagerAdapter that = (ViewPagerAdapter) obj;

        return context != null ? context.equals(that.context) : that.context == null;
    }

    @Override
    public int hashCode() {
        return context != null ? context.hashCode() : 0;
    }

    /**
     * Marks every page as changed, so notifyDataSetChanged destroys and rebuilds all of them; the
     * load-then-rebuild pattern in array mode depends on this.
     */
    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }
}

package com.belravel.nba.mobile.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.ui.SizeReportingRelativeLayout;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.flinger.HeadlineScrollView;
import com.belravel.common.android.ui.menu.YinzToolbar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.util.HeadlineVerticalScrollView;
import com.belravel.nba.mobile.util.config.Config;
import java.util.ArrayList;

public class HomeActivity extends GeoFencedVenueActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
    public static boolean TAP_TEXT_ENABLED = false;
    public static boolean TICKET_UPGRADE_ENABLED = false;
    public static boolean TICKET_PURCHASE_ENABLED = false;
    public static boolean EXPAND_MODE_ENABLED = false;
    private RelativeLayout headlinePhotoGroupFront, headlinePhotoGroupBack;
    private HeadlinePhotoThread headlinePhotoThread;
    private RelativeLayout featureFrame;
    private HomeData homeData;
    private int headline_height;
    private SizeReportingRelativeLayout rootFrame;
    private View  leftGameGroup, rightGameGroup, transparentView;
    private View leftBox, rightBox, currentBox;
    private ImageView expandButtonIcon;
    private View leftScore, rightScore;
    private View expandButton;
    private View slidingGameView;
    private View slidingOffseasonView;
    private View slidingDraftView;
    protected boolean paused;
    boolean scrolledRight = false;
    boolean scrolledFullRight = false;
    boolean scrolledFullLeft = false;
    private ImageView feature_overlay;
    private float scrollAlpha;
    private int titlebar_height;
    protected int scrollChildCount;
    protected int portraitDisplayWidth;
    HeadlineScrollView.ScrollUpdateListener scrollUpdateListener;

    private Animation rotateAnimation;
    private boolean list_expanded = false;
    private int expandDistance;
    private ObjectAnimator expandListAnimator;
    private ObjectAnimator collapseListAnimator;
    private int availableHeight;

    @Override
    protected void populateViews()
    {
        setContentView(R.layout.home_activity_new);
        rootFrame = (SizeReportingRelativeLayout) findViewById(R.id.home_activity_root_frame);
        titlebar = (YinzToolbar) findViewById(R.id.home_activity_titlebar);
        DLog.v("Calling setupTitlebar from populateViews() in HOme Activity");
        setUpTitlebar();
        headlinePhotoGroupFront = (RelativeLayout) findViewById(R.id.home_feature_image_frame_front);
        headlinePhotoGroupBack = (RelativeLayout) findViewById(R.id.home_feature_image_frame_back);
        featureFrame = (RelativeLayout) findViewById(R.id.home_feature_frame);
        feature_overlay = (ImageView) findViewById(R.id.home_feature_overlay);
        portraitDisplayWidth = BaseConfig.DISPLAY_WIDTH;

        titlebar_height = (int) UiUtils.pixelsFromDips(44, this);
        headline_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 229.5f, getResources().getDisplayMetrics());
        // expandDistance is how far the list slides up when expanded: the headline height minus
        // the 44dp toolbar.
        expandDistance = headline_height - titlebar_height;
        final int boxHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,180,getResources().getDisplayMetrics());

        mX = portraitDisplayWidth;
        featureFrame.setLayoutParams(new RelativeLayout.LayoutParams(portraitDisplayWidth, headline_height));
        feature_overlay.setLayoutParams(new RelativeLayout.LayoutParams(portraitDisplayWidth, headline_height));
        expandButton = findViewById(R.id.expand_button_right);
        // Only the right expand button is used; the left one is always hidden. The right one
        // appears only when expand mode is enabled.
        findViewById(R.id.expand_button_left).setVisibility(View.GONE);
        expandButtonIcon = (ImageView) findViewById(R.id.expand_button_right_icon);
        expandButton.setVisibility(EXPAND_MODE_ENABLED ? View.VISIBLE : View.GONE);
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleList();
            }
        });

        filterListFrame = (RelativeLayout) findViewById(R.id.filter_list_frame);
        transparentView = findViewById(R.id.transparent_placeholder_view);
        // On Gingerbread a transparent placeholder of headline height pushes the list down. On
        // later versions the frame is offset directly with setY, and the expand and collapse
        // animators then move that y value.
        if (BaseConfig.IS_GINGERBREAD) {
            transparentView.setLayoutParams(new LinearLayout.LayoutParams(10, headline_height));
            transparentView.setVisibility(View.VISIBLE);
        } else {
            transparentView.setVisibility(View.GONE);
            filterListFrame.setY(headline_height);
        }

        scrollView = (HeadlineScrollView) findViewById(R.id.feature_scroll_view);
        scrollView.setScrollUpdateListener(scrollUpdateListener = new HeadlineScrollView.ScrollUpdateListener() {

            @Override
            public void onScrollUpdate(final int x, int y, float deltaX, float deltaY) {

                mX += deltaX;
                mY += deltaY;
                DLog.v("HeadlineScroll", "Scroll callback: x: " + x);
                headlinePhotoThread.updateBlur(x);

                // w is the x offset of the last page of the headline scroller. scrolledRight
                // becomes true once x passes the midpoint of that last page; for example, with 3
                // pages 1080 pixels wide, w is 2160 and the threshold is x > 1620.
                int w = (scrollChildCount - 1) * portraitDisplayWidth;
                scrolledRight = x > w - (portraitDisplayWidth / 2);
                scrolledFullRight = x == (scrollChildCount - 1) * portraitDisplayWidth;
                scrolledFullLeft = (x == 0);

                // scrollAlpha is the scroll position measured in page widths, so it is 1.0 when
                // the scroller has moved exactly one page.
                scrollAlpha = x / (float) portraitDisplayWidth;
                if (TAP_TEXT_ENABLED && (scrolledFullLeft || scrolledFullRight)) {
                    updateTapText();
                }

                // Scroll callbacks may arrive off the UI thread, so every view update that follows
                // is posted with runOnUiThread.
                boolean isDraft = null != homeData && homeData.state == HomeData.HomeState.DRAFT;
                if (isDraft) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDraftTitlebarVisibility();
                        }
                    });
                }

                if (TICKET_UPGRADE_ENABLED) {
                    runOnUiThread(new TicketUpgradeButtonUpdate());
                } else if (TICKET_PURCHASE_ENABLED) {
                    runOnUiThread(new TicketPurchaseButtonUpdate());
                }

            }
        });

        slidingGameView = inflate.inflate(R.layout.headline_game_sliding_view, null);

        //left and right team assets
        leftGameGroup = slidingGameView.findViewById(R.id.left_game_group);
        leftGameGroup.setVisibility(View.INVISIBLE);
        rightGameGroup = slidingGameView.findViewById(R.id.right_game_group);
        rightGameGroup.setVisibility(View.INVISIBLE);

        leftBox=slidingGameView.findViewById(R.id.headline_boxscore_left);
        leftBox.setLayoutParams(new LinearLayout.LayoutParams((int)portraitDisplayWidth, boxHeight));
        leftBox.setOnClickListener(this);

        rightBox=slidingGameView.findViewById(R.id.headline_boxscore_right);
        rightBox.setLayoutParams(new LinearLayout.LayoutParams((int)portraitDisplayWidth, boxHeight));
        rightBox.setOnClickListener(this);

        currentBox = findViewById(R.id.headline_boxscore_center);
        currentBox.setVisibility(View.GONE);
        currentBox.setLayoutParams(new LinearLayout.LayoutParams((int) portraitDisplayWidth, boxHeight));
        currentBox.setOnClickListener(this);

        leftScore = slidingGameView.findViewById(R.id.home_score_view_left);
        rightScore = slidingGameView.findViewById(R.id.home_score_view_right);


        View spacerView = slidingGameView.findViewById(R.id.spacer_view);
        int width = (int) getResources().getDimension(R.dimen.headline_score_view_width);
        // The spacer takes whatever width is left after the two score views, so the scores sit at
        // the screen edges. If two score views are wider than the display, this width goes
        // negative.
        int efw = portraitDisplayWidth - width*2;
        DLog.v("Spacer Width: "+ efw + " diplay Width: "+ portraitDisplayWidth + " scoreWidth"+width);
        spacerView.setLayoutParams(new LinearLayout.LayoutParams( efw, 10));


        slidingOffseasonView = inflate.inflate(R.layout.headline_offseason_sliding_view, null);
        View offseasonView = slidingOffseasonView.findViewById(R.id.headline_offseason_view);
        // The offseason and draft panels are the headline height minus a 49dp strip. Each sliding
        // view is given a minimum width of two screens so the scroller always has a second page to
        // move to.
        offseasonView.setLayoutParams(new LinearLayout.LayoutParams((int)portraitDisplayWidth, headline_height - (int) UiUtils.pixelsFromDips(49, this)));
        keydateFrame = (LinearLayout) slidingOffseasonView.findViewById(R.id.keydate_frame);
        slidingOffseasonView.setMinimumWidth(portraitDisplayWidth * 2);
        spacerView = slidingOffseasonView.findViewById(R.id.spacer_view);
        spacerView.setLayoutParams(new LinearLayout.LayoutParams( efw, 30));

        alertView = findViewById(R.id.home_alert_view);

        slidingDraftView = inflate.inflate(R.layout.headline_draft_sliding_view, null);
        View draftView = slidingDraftView.findViewById(R.id.headline_draft_view);
        draftView.setLayoutParams(new LinearLayout.LayoutParams((int)portraitDisplayWidth, headline_height - (int) UiUtils.pixelsFromDips(49, this)));
        slidingDraftView.setMinimumWidth(portraitDisplayWidth * 2);
        spacerView = slidingDraftView.findViewById(R.id.spacer_view);
        spacerView.setLayoutParams(new LinearLayout.LayoutParams( efw, 30));
        ImageView edge = (ImageView) slidingDraftView.findViewById(R.id.headline_scroll_edge);
        HeadlineVerticalScrollView scrollView = (HeadlineVerticalScrollView) slidingDraftView.findViewById(R.id.home_draft_view_scroll_view);
        scrollView.setEdgeImage(edge);
        draftBoardView = findViewById(R.id.home_draft_board_view);

        listFilterButtonFrame = (LinearLayout) findViewById(R.id.filter_button_frame);
        listAdapter = new HomeListAdapter(this, new ArrayList<HomeRow>());
        listAdapter.setCacheListener(this, mainHandler);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
        list.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                switch (scrollState)
                {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        listIsScrolling = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        listIsScrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        listIsScrolling = true;
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int totalVisibleItems, int totalItemCount)
            {
                DLog.v("first = "+firstVisibleItem+ " total = "+totalVisibleItems);

                // Reports ad impressions only on the media tab, only while the activity is not
                // paused, and only when the visible window has moved or changed size, so repeated
                // scroll callbacks with the same window do not re-register impressions.
                if(currentTabId==HomeData.ListType.getId(HomeData.ListType.MEDIA)&&(firstVisibleItem!=lastFirst||lastCount!=totalVisibleItems)&&!paused) {
                    reportAds(firstVisibleItem, firstVisibleItem+totalVisibleItems - 1);

                    lastFirst = firstVisibleItem;
                    lastCount = totalVisibleItems;
                }
            }

        });

        rootFrame.setSizeReportListener(new SizeReportingRelativeLayout.SizeReportListener() {
            @Override
            public void onSizeReported(int i, int i1, int i2, int i3) {
                DLog.v("Config", "Resized Child Frame: w: " + i + " h: " + i1);
                int sponsorImageHeight = 0;
                // The sponsor image is measured here rather than read with getHeight, because
                // getHeight may still be zero before layout; its height is then subtracted from
                // the list frame.
                if (null != sponsorImage) {
                    sponsorImage.measure(i, View.MeasureSpec.EXACTLY);
                    DLog.v("Config","Sponsor visible?  "+(sponsorImage.getVisibility() == View.VISIBLE)+", h: "+sponsorImage.getHeight()+", measured h: "+sponsorImage.getMeasuredHeight()+", from layoutparams: "+sponsorImage.getLayoutParams().height);
                    sponsorImageHeight = sponsorImage.getMeasuredHeight();
                }
                availableHeight = i1;
                DLog.v("Config", "Setting filterlistframe height: " + (availableHeight- headline_height - sponsorImageHeight));
                // The frame height depends on the list state: when expanded the list runs from the
                // toolbar down, otherwise from the bottom of the headline. For example, with 1920
                // available pixels, a 689-pixel headline and no sponsor image, the collapsed
                // height is 1231.
                filterListFrame.setLayoutParams(new LinearLayout.LayoutParams(i,
                        list_expanded ? (availableHeight - titlebar_height) - sponsorImageHeight : (availableHeight - headline_height) - sponsorImageHeight));
            }
        });
    }


    private void toggleList() {
        // Both animators are built lazily on the first toggle and then reused. Their start and end
        // y values are fixed at that moment from headline_height and titlebar_height.
        if (null == expandListAnimator) {
            expandListAnimator = ObjectAnimator.ofFloat(filterListFrame, "y", headline_height, titlebar_height);
            expandListAnimator.setInterpolator(new DecelerateInterpolator());
            expandListAnimator.setDuration(300);
            expandListAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // set final height for list frame
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Resize the list frame only once the slide has finished. Growing it
                            // to the expanded height while it still sits at the headline offset
                            // would push its bottom past the screen during the animation.
                            filterListFrame.setLayoutParams(new LinearLayout.LayoutParams(Config.DISPLAY_WIDTH, availableHeight - titlebar_height));
                            expandButtonIcon.setContentDescription(getString(R.string.acc_home_expand_btn_shrink));
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        if (null == collapseListAnimator) {
            collapseListAnimator = ObjectAnimator.ofFloat(filterListFrame, "y", titlebar_height, headline_height);
            collapseListAnimator.setInterpolator(new DecelerateInterpolator());
            collapseListAnimator.setDuration(300);
            collapseListAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After collapsing, shrink the frame back so its bottom edge lines up
                            // with the screen again below the headline.
                            filterListFrame.setLayoutParams(new LinearLayout.LayoutParams(Config.DISPLAY_WIDTH, availableHeight - headline_height));
                            expandButtonIcon.setContentDescription(getString(R.string.acc_home_expand_btn_expand));
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }


        // The rotate animation is reloaded on every toggle so the arrow direction matches the
        // current state. The fill flags keep the arrow at its end angle after the animation
        // finishes.
        rotateAnimation = AnimationUtils.loadAnimation(HomeActivity.this, list_expanded ? R.anim.nav_icon_arrow_rotate_hide : R.anim.nav_icon_arrow_rotate_show);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillBefore(true);
        rotateAnimation.setFillAfter(true);

        if (!list_expanded) {
            expandListAnimator.start();
            expandButtonIcon.startAnimation(rotateAnimation);
        } else {
            collapseListAnimator.start();
            expandButtonIcon.startAnimation(rotateAnimation);
        }

        // The flag flips after the animation starts, so inside this method list_expanded still
        // describes the state before the toggle; the rotate resource and the choice of animator
        // both depend on that.
        list_expanded = !list_expanded;

    }

    int lastFirst;
    int lastCount;
    private int lastMax;
    private int lastMin;
    protected void reportAds(int first, int last)
    {
        DLog.v("first visible item = "+ first);

        for(int i = first; i<=last; i++)
        {
            DLog.v("Checking item "+i);
            // A row counts as new only if it lies outside the range reported last time; for
            // example, after reporting rows 3..7, a scroll to 5..9 registers only rows 8 and 9.
            // lastMin and lastMax start at zero, so row 0 is not treated as new on the first
            // report.
            boolean newpos = i>lastMax||i<lastMin;
            if(newpos && ((HomeRow) list.getItemAtPosition(i)).type==HomeRow.Type.INLINE_AD)

            {
                DLog.v("New ad visible at pos "+i);
                AnalyticsManager.registerInlineImpressionEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), ((HomeRow) list.getItemAtPosition(i)).ad.id, this.getAnalyticsTeamId(), false);
            }else if(newpos && isMedia(((HomeRow) list.getItemAtPosition(i)).type) && ((HomeRow) list.getItemAtPosition(i)).mediaItem.showingSponsor){
                DLog.v("Sponsored media visible at pos "+i);
                AnalyticsManager.registerSponsoredMediaImpressionEvent(getAnalyticsMajorString(), this.getAnalyticsMinorString(), ((HomeRow) list.getItemAtPosition(i)).mediaItem.id, this.getAnalyticsTeamId());
            }

        }
        // The window is saved after the loop, so each row in this call was compared against the
        // previous window rather than the current one.
        lastMin = first;
        lastMax = last;
    }

    protected boolean isMedia(HomeRow.Type t)
    {
        switch(t)
        {
            case AUDIO:
            case AUDIO_LG:
            case NEWS:
            case NEWS_LG:
            case VIDEO:
            case VIDEO_LG:
            case PHOTOS:
            case PHOTOS_LG:
                return true;
            default:
                return false;
        }

    }


	private View draftBoardView;

    private ListView list;

    private LinearLayout keydateFrame;
    private int mX;
    private int mY;
    private boolean listIsScrolling;
    private RelativeLayout filterListFrame;
    private LinearLayout listFilterButtonFrame;
    private String currentTabId;
    private HomeListAdapter listAdapter;

    private HeadlineScrollView scrollView;

    private View alertView;


    /**
     * Hides the ticket button while the headline is not scrolled toward its last page, unless the
     * always-show setting is on. Otherwise the button is shown only when hasTickets reports
     * tickets for the right-hand game.
     */
    private class TicketPurchaseButtonUpdate implements Runnable {
        @Override
        public void run() {
            boolean tickets = hasTickets(rightGameId, schedData);
            if (!TICKET_PURCHASE_ALWAYS_SHOW && !scrolledRight) {
                ticketsButton.setVisibility(View.GONE);
            } else {
                ticketsButton.setVisibility(tickets ? View.VISIBLE : View.GONE);
            }
        }
    }
}

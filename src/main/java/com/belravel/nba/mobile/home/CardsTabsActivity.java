/*
 * Hosts a tabbed screen of card lists whose layout comes from a server document that the base
 * loading activity fetches. buildIntent packs a URL's query values into extras, and onCreate reads
 * them back, splitting one optional query pair off the path before calling super. That way the
 * loading observables see the trimmed path and the extra parameter. When the document arrives,
 * onDataAvailable copies the launching URL's query values, plus generated game source values, into
 * each tab URL and the header list URL, but only where a key is absent. It then builds the pager,
 * selects the default tab, styles the bars and mounts an optional list above the tabs.
 */
package com.belravel.nba.mobile.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.common.android.util.Pair;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.home.data.FilterBarTab;
import com.belravel.nba.mobile.home.data.WaistbandData;
import com.belravel.nba.mobile.home.fragment.CardListFragment;
import com.belravel.nba.mobile.home.fragment.HomeFragmentPagerAdapter;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.BackgroundAudioStateHandler;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer;
import com.belravel.nba.mobile.home.sources.GTSourceCreator;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;
import com.belravel.nba.mobile.util.TabLayoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Screen for cards feature, has tabs.
 */
public class CardsTabsActivity extends RxLoadingActivity<WaistbandData> implements CardListFragment.InjectedParametersProvider {
    private static final String KEY_PATH = "key_path";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_MAJOR = "key_major";
    private static final String KEY_MINOR = "key_minor";
    private static final String KEY_YCURL_SOURCES = "key_ycurl_sources";
    private static final String KEY_GAME_ID = "key_game_id";
    private static final String KEY_WEEK_ID = "key_week_id";
    private static final String KEY_LEAGUE = "key_league";

    /**
     * Query map of the launching URL, handed to child lists through getInjectedParameters. It
     * stays null when the sources extra is not a YCUrl.
     */
    private Map<String, String> injectedParameters;
    /**
     * Empty default means no game; the TextUtils.isEmpty checks treat empty and null alike, so an
     * extra put as null also counts as absent.
     */
    private String gameId = "";
    private String league = "";
    private String weekId = "";
    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    private String relativeLoadingPath;
    private Pair<String, String> additionalPathQueryParam; // uses Key in pair to define param key, and Value as the value of the param
    /**
     * Shared player instance; stopped in both onPause and onDestroy so inline audio does not keep
     * playing after the screen is left.
     */
    private BackgroundAudioStateHandler backgroundAudioStateHandler = InlineAudioPlayer.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so relativeLoadingPath and additionalPathQueryParam are
        // already set when the base class's lifecycle runs.
        if (getIntent().hasExtra(KEY_PATH)) {
            relativeLoadingPath = getIntent().getStringExtra(KEY_PATH);
            extractAdditionalParamFromPath();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards_tabs);
        if (getIntent().hasExtra(KEY_TITLE)) {
            setTitle(getIntent().getStringExtra(KEY_TITLE));
        }

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        // Linked before any adapter exists; the tabs are populated from the pager adapter once
        // onDataAvailable sets it.
        mTabLayout.setupWithViewPager(mViewPager);

        if (getIntent().getSerializableExtra(KEY_YCURL_SOURCES) instanceof YCUrl) {
            injectedParameters = ((YCUrl) getIntent().getSerializableExtra(KEY_YCURL_SOURCES)).getQueryParameterToValueMap();
        }

        if (getIntent().hasExtra(KEY_GAME_ID)) {
            gameId = getIntent().getStringExtra(KEY_GAME_ID);
        }

        if (getIntent().hasExtra(KEY_WEEK_ID)) {
            weekId = getIntent().getStringExtra(KEY_WEEK_ID);
        }

        if (getIntent().hasExtra(KEY_LEAGUE)) {
            league = getIntent().getStringExtra(KEY_LEAGUE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (HiddenSettingsActivity.isInPreviewMode) {
            Toast.makeText(this, "Preview mode enabled!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDataAvailable(final WaistbandData data) {
        injectSourcesIntoChildTabs(data);
        injectSourcesIntoHeaderList(data.getAdditionalCardsListYcurl());
        // Built after the injection steps, so each tab fragment receives its already merged URL.
        mViewPager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), data.cardTabs));
        TabLayoutHelper tabLayoutHelper = new TabLayoutHelper(mTabLayout, mViewPager);
        tabLayoutHelper.setAutoAdjustTabModeEnabled(true);
        // Must follow setAdapter, because the loop is bounded by the adapter count and assumes tab
        // i matches cardTabs.get(i).
        setWaistbandContentDescription(data.cardTabs);

        if (data.hideTabs) {
            mTabLayout.setVisibility(View.GONE);
        }

        // Falls back to the first tab when none is flagged, and the first flagged tab wins if
        // several are: flags false, true, true select index 1.
        int defaultTabNumber = 0;

        for (int i = 0; i < data.cardTabs.size(); i++) {
            if (data.cardTabs.get(i).isDefault) {
                defaultTabNumber = i;
                break;
            }
        }

        mViewPager.setCurrentItem(defaultTabNumber);
        applyStyling(data);
        setupCardsListAboveWaistband(data.getAdditionalCardsListYcurl());
    }

    /**
     * Does nothing unless the screen was launched with a YCUrl that has a query map. Each tab gets
     * the launching values first, then game source values. Both are added only for missing keys,
     * so a tab's own values, then launching values, take precedence.
     */
    private void injectSourcesIntoChildTabs(WaistbandData data) {
        if (!(getIntent().getSerializableExtra(KEY_YCURL_SOURCES) instanceof YCUrl)) {
            return;
        }

        YCUrl ycurlSources = (YCUrl) getIntent().getSerializableExtra(KEY_YCURL_SOURCES);
        if (ycurlSources.getQueryParameterToValueMap() == null) {
            return;
        }

        for (FilterBarTab tab : data.cardTabs) {
            injectParametersIfMissing(tab, ycurlSources.getQueryParameterToValueMap());
            if (!TextUtils.isEmpty(gameId)) {
                // A new GTSourceCreator builds the game sources from league and gameId for every
                // tab.
                injectParametersIfMissing(tab, new GTSourceCreator().constructSourcesFor(this, league, gameId));
            }
        }
    }

    /**
     * cardTabs is indexed by tab position, so it must hold at least as many entries as the adapter
     * reports.
     */
    private void setWaistbandContentDescription(ArrayList<FilterBarTab> cardTabs) {
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setContentDescription(cardTabs.get(i).accessibilityText);
            }
        }
    }

    /**
     * Same merge as for the tabs, applied to the header list URL; a null header URL makes the
     * overload return without change.
     */
    private void injectSourcesIntoHeaderList(YCUrl headerListYCUrl) {
        if (!(getIntent().getSerializableExtra(KEY_YCURL_SOURCES) instanceof YCUrl)) {
            return;
        }

        YCUrl ycurlSources = (YCUrl) getIntent().getSerializableExtra(KEY_YCURL_SOURCES);
        if (ycurlSources.getQueryParameterToValueMap() == null) {
            return;
        }
        injectParametersIfMissing(headerListYCUrl, ycurlSources.getQueryParameterToValueMap());
        if (!TextUtils.isEmpty(gameId)) {
            injectParametersIfMissing(headerListYCUrl, new GTSourceCreator().constructSourcesFor(this, league, gameId));
        }
    }

    /**
     * Writes into the map returned by getQueryParameterToValueMap rather than building a new URL.
     * It does nothing for a tab without an action, null sources or a null parameter map. For
     * example, a tab with a=1 and sources a=9, b=2 ends with a=1, b=2.
     */
    private void injectParametersIfMissing(FilterBarTab tab, Map<String, String> staticSources) {
        YCUrl originalYcurl = tab.getAction();
        if (originalYcurl == null) {
            return;
        }

        if (staticSources == null) {
            return;
        }

        Map<String, String> originalParams = originalYcurl.getQueryParameterToValueMap();
        if (originalParams != null) {
            for (Map.Entry<String, String> staticSource : staticSources.entrySet()) {
                if (!originalParams.containsKey(staticSource.getKey())) {
                    originalParams.put(staticSource.getKey(), staticSource.getValue());
                }
            }
        }
    }

    /**
     * Same merge for a bare URL such as the header list URL; a null URL or null sources do
     * nothing.
     */
    private void injectParametersIfMissing(YCUrl originalYcurl, Map<String, String> staticSources) {
        if (originalYcurl == null || staticSources == null) {
            return;
        }

        Map<String, String> originalParams = originalYcurl.getQueryParameterToValueMap();
        if (originalParams != null) {
            for (Map.Entry<String, String> staticSource : staticSources.entrySet()) {
                if (!originalParams.containsKey(staticSource.getKey())) {
                    originalParams.put(staticSource.getKey(), staticSource.getValue());
                }
            }
        }
    }

    private void applyStyling(WaistbandData data) {
        applyTitlebarStyling(data);
        applyTabStyling(data);
    }

    /**
     * Colors and dynamic title data go to the base class first, then visibility is set from
     * data.showTitlebar().
     */
    private void applyTitlebarStyling(WaistbandData data) {
        super.applyTitlebarStyling(
                data.getTitlebarBackgroundColor(this),
                data.getTitlebarTextColor(this),
                data.getDynamicTitleBarData());
        if (data.showTitlebar()) {
            showTitlebar();
        } else {
            hideTitlebar();
        }
    }

    private void applyTabStyling(WaistbandData data) {
        mTabLayout.setBackgroundColor(data.getTabBGColor(this));
        mTabLayout.setSelectedTabIndicatorColor(data.getTabIndicatorColor(this));
        mTabLayout.setTabTextColors(data.getUnselectedTabTextColor(this), data.getSelectedTabTextColor(this));
    }

    /**
     * Receives the same header URL that injectSourcesIntoHeaderList merged into, so the fragment
     * sees the merged parameters. A missing or empty Path hides the container.
     */
    private void setupCardsListAboveWaistband(YCUrl cardsYcurl) {
        String genericPath = cardsYcurl.getQueryParameterIgnoreCase("Path");
        ViewGroup container = findViewById(R.id.above_waistband_container);
        if (!TextUtils.isEmpty(genericPath)) {
            container.setVisibility(View.VISIBLE);
            Fragment fragment = CardListFragment.newInstance(
                    genericPath,
                    cardsYcurl,
                    cardsYcurl.getQueryParameter("majorResource"),
                    cardsYcurl.getQueryParameter("minorResource")
            );
            setFragment(fragment, container);
        } else {
            container.setVisibility(View.GONE);
        }
    }
    
    /**
     * Skips the fragment replace while the activity is finishing.
     */
    private void setFragment(Fragment fragment, ViewGroup container) {
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // Deferred, so the URL and the preview flag are read at subscription time. For a path
        // cards/x in preview mode it emits the cards_url string followed by cards/x/preview; with
        // no path it emits an empty string.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return !TextUtils.isEmpty(relativeLoadingPath)
                    ? getString(R.string.cards_url) + relativeLoadingPath + (HiddenSettingsActivity.isInPreviewMode ? "/preview" : "")
                    : "";
            }
        });
    }

    @Override
    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        // Maps the account's segmentation token to a single request header; the token lookup is
        // subscribed on the io scheduler.
        return BelravelAccountManager.getSegmentationTokenStringObservable()
                .map(new Func1<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(final String segmentationToken) {
                        final Map<String, String> headersMap = new HashMap<>(1);
                        headersMap.put("X-BelraVel-Segmentation-Token", segmentationToken);
                        return headersMap;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        // Sends the one pair split off the path as a request parameter; without one, the base
        // class decides.
        if (additionalPathQueryParam != null) {
            return Observable.fromCallable(() -> {
                Map<String, String> params = new HashMap<>();
                params.put(additionalPathQueryParam.getKey(), additionalPathQueryParam.getValue());
                return params;
            });
        } else {
            return super.getAdditionalParametersMapObservable();
        }
    }

    /**
     * Rewrites relativeLoadingPath in place, cutting everything from the first '?', so the query
     * never reaches the URL built in getLoadingUrlObservable.
     */
    private void extractAdditionalParamFromPath() {
        if (relativeLoadingPath.contains("?")) {
            // Only one pair is taken: for "cards/x?a=b&c=d" the key is "a" and the value is
            // "b&c=d"; a query with no "=" adds no parameter.
            String subStringQueryParameterAndPath = relativeLoadingPath.substring(relativeLoadingPath.indexOf("?") + 1); // "key=value"
            if (subStringQueryParameterAndPath.contains("=")) {
                String key = subStringQueryParameterAndPath.substring(0 , subStringQueryParameterAndPath.indexOf("="));
                String value = subStringQueryParameterAndPath.substring(subStringQueryParameterAndPath.indexOf("=") + 1);
                additionalPathQueryParam = new Pair<>(key, value);
            }
            relativeLoadingPath = relativeLoadingPath.substring(0, relativeLoadingPath.indexOf("?"));
        }
    }

    @Override
    protected Class<WaistbandData> getClazz() {
        return WaistbandData.class;
    }

    @Override
    public String getAnalyticsMajorString() {
        // Falls back to the fixed label CARD_TABS when the major extra is missing or empty.
        return !TextUtils.isEmpty(getIntent().getStringExtra(KEY_MAJOR)) ? getIntent().getStringExtra(KEY_MAJOR) : "CARD_TABS";
    }

    @Override
    public String getAnalyticsMinorString() {
        // The fallback is the raw path extra, which still includes any query, since only
        // relativeLoadingPath is trimmed.
        return !TextUtils.isEmpty(getIntent().getStringExtra(KEY_MINOR)) ? getIntent().getStringExtra(KEY_MINOR) : getIntent().getStringExtra(KEY_PATH);
    }

    /**
     * Path is read case-insensitively, the other keys with getQueryParameter. Without
     * isGTCardsFeature, gameId, league and weekId stay empty, so no game sources are merged and no
     * week override is returned.
     */
    public static Intent buildIntent(Context context, YCUrl ycurl, boolean isGTCardsFeature) {
        Intent intent = new Intent(context, CardsTabsActivity.class);
        intent.putExtra(KEY_YCURL_SOURCES, ycurl);
        intent.putExtra(KEY_PATH, ycurl.getQueryParameterIgnoreCase("path"));
        intent.putExtra(KEY_TITLE, ycurl.getQueryParameter("title"));
        intent.putExtra(KEY_MAJOR, ycurl.getQueryParameter("majorResource"));
        intent.putExtra(KEY_MINOR, ycurl.getQueryParameter("minorResource"));
        if (isGTCardsFeature) {
            intent.putExtra(KEY_GAME_ID, ycurl.getQueryParameter("gameId"));
            intent.putExtra(KEY_LEAGUE, ycurl.getQueryParameter("league"));
            intent.putExtra(KEY_WEEK_ID, ycurl.getQueryParameter("week"));
        }
        return intent;
    }

    @Override
    public Map<String, String> getInjectedParameters() {
        return injectedParameters;
    }

    @Override
    protected void onPause() {
        super.onPause();
        backgroundAudioStateHandler.stopAudioPlayBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backgroundAudioStateHandler.stopAudioPlayBack();
    }

    @Override
    public Map<String, String> getDFPOverrideParameters() {
        // Returns null unless a week id was passed; weekId 7 maps the key week_%YCWEEK% to week_7.
        if (TextUtils.isEmpty(weekId)) {
            return null;
        }
        // value for the %YCWEEK% segmentation macro
        Map<String, String> map = new HashMap<>();
        map.put("week_%YCWEEK%",  "week_" + weekId);
        return map;
    }
}

/*
 * Builds the list of onboarding pages from a config Node, either fetched over HTTP (init) or read
 * through ConfigLoader (initFromConfigFile), keeping only items for Android and the current form
 * factor. The ids of pages the user has seen are stored in SharedPreferences as one
 * comma-separated string and are used to decide what still needs showing. The static instance is
 * created by whichever of init, initFromConfigFile or initForCustomOnboarding runs first. With
 * init, the pages arrive later on the main thread, so page counts and hasOnBoardingPagesToShow
 * read before then report zero and false. A location opt-in flag for pre-SDK 23 devices is kept in
 * a separate preferences file.
 */
package com.belravel.common.android.onboarding;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LegacyOnboardingConfig implements OnboardingConfig {

    private static final String TAG = LegacyOnboardingConfig.class.getSimpleName();
    private static final String SHARED_PREFS_NAME = "OnboardingSharedPrefs";
    private static final String VIEWED_PAGES = "OnboardingConfig.VIEWED_PAGES";

    private List<OnboardingPage> mOnboardingPages = new ArrayList<>();
    private int mTotalNumberOfPages;

    private OnboardingPageActionFactory mPageActionFactory;

    private List<OnboardingPage> mAllPages = new ArrayList<>();

    private static LegacyOnboardingConfig instance;

    private boolean mHasOnboardingPagestoShow;

    private boolean usesCustomOnboarding = false;

    private boolean mLoadOnlyUnackedPages;

    private static final String LOCATION_OPT_IN_PREF_FILE = "LOCATION_OPT_IN_PREF_FILE file name";
    private static final String LOCATION_OPT_IN_PREF_NAME = "LOCATION_OPT_IN_PREF_NAME";

    /**
     * Calls the server's "/Config/Onboarding" endpoint with os=Android, the app_version default
     * parameter and the shared valid headers. It emits the parsed Node on a successful status, an
     * empty Node if reading the body fails, and null for a non-success status or a failed call.
     */
    private static Observable<Node> getOnboardingConfigNodeObservable(final String config_server_url) {

        return Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Request request = new Request.Builder()
                        .url(config_server_url + "/Config/Onboarding?os=Android&app_version="
                                + ConnectionFactory.DEFAULT_PARAMETERS.get("app_version"))
                        .headers(ConnectionFactory.validHeadersFrom(Collections.emptyMap())).build();
                try {
                    DLog.v("RxLoad", "Requesting: " + request.url().toString());
                    Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    try {
                        return NodeFactory.nodeFromBytes(response.body().bytes());
                    } catch (IOException e) {
                        return new Node();
                    }
                } else return null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Returns null until one of the init methods has run.
     */
    public static LegacyOnboardingConfig getInstance() {
        return instance;
    }

    public boolean hasOnBoardingPagesToShow() {
        return mHasOnboardingPagestoShow;
    }

    /**
     * Same as the full overload with loadOnlyUnAckedPages set to true.
     */
    public static void init(final Context context,
                            boolean areOnBoardingPagesEnabled,
                            String config_server_url,
                            final OnboardingSettingsChecker onboardingSettingsChecker,
                            final OnboardingPageActionFactory onboardingPageActionFactory) {
        init(context, areOnBoardingPagesEnabled, config_server_url, onboardingSettingsChecker, onboardingPageActionFactory, true);
    }

    public static void init(final Context context,
                            boolean areOnBoardingPagesEnabled,
                            String config_server_url,
                            final OnboardingSettingsChecker onboardingSettingsChecker,
                            final OnboardingPageActionFactory onboardingPageActionFactory, /* can be null */
                            final boolean loadOnlyUnAckedPages) {
        // Only the first call creates the instance and starts the fetch. Later calls do not
        // refetch, but they still overwrite the unacked-only flag and the action factory below.
        if (instance==null) {
            instance = new LegacyOnboardingConfig();
            if (areOnBoardingPagesEnabled) {
                getOnboardingConfigNodeObservable(config_server_url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Node>() {
                            @Override
                            public void call(Node node) {
                                // A null node means the request failed or got a non-success
                                // status. In that case the page lists stay empty and no pages are
                                // reported as showable.
                                if (node == null) return;
                                loadOnBoardingPages(context, node, onboardingSettingsChecker, loadOnlyUnAckedPages);
                            }
                        });
            }
        }
        instance.mLoadOnlyUnackedPages = loadOnlyUnAckedPages;
        instance.mPageActionFactory = onboardingPageActionFactory;
    }

    /**
     * @param loadOnlyUnAckedPages  if this is false then all pages will be loaded
     */
    public static void initFromConfigFile(final Context context,
                            boolean areOnBoardingPagesEnabled,
                            String onboardingConfigFileName,
                            final OnboardingSettingsChecker onboardingSettingsChecker,
                            final OnboardingPageActionFactory onboardingPageActionFactory, /* can be null */
                            final boolean loadOnlyUnAckedPages) {
        if (instance == null) {
            instance = new LegacyOnboardingConfig();
            if (areOnBoardingPagesEnabled) {
                // A null or empty file name falls back to "onboarding". Unlike init, the pages are
                // loaded synchronously before this method returns.
                if (TextUtils.isEmpty(onboardingConfigFileName)) onboardingConfigFileName = "onboarding";
                Node node = ConfigLoader.retrieveConfig(onboardingConfigFileName);
                LegacyOnboardingConfig.loadOnBoardingPages(context, node, onboardingSettingsChecker, loadOnlyUnAckedPages);
            }
        }
        instance.mLoadOnlyUnackedPages = loadOnlyUnAckedPages;
        instance.mPageActionFactory = onboardingPageActionFactory;
    }

    /**
     * Reads the "Item" children in order. The page number is the item's index among all items,
     * skipped ones included, so numbers can have gaps. For example, if item 0 is filtered out, the
     * first kept page gets pageNumber 1.
     */
    private static void loadOnBoardingPages(final Context context,
                                            Node node,
                                            final OnboardingSettingsChecker onboardingSettingsChecker,
                                            boolean loadOnlyUnAckedPages) {

        ArrayList<Node> pages = node.getChildrenWithName("Item");
        List<String> viewedPages = loadViewedPages(getSharedPreferences(context));

        // Reset before the scan so the flag reflects only the pages loaded here.
        instance.mHasOnboardingPagestoShow = false;

        for (int i = 0; i < pages.size(); i++) {
            Node item = pages.get(i);
            String device_family = BaseConfig.isTABLET ? "t" : "m";
            // A present Platforms attribute must contain "A" or "a". For example "iA" is kept and
            // "i" is skipped. Items without the attribute are kept.
            if (item.hasAttributeWithName("Platforms") && (!item.getAttributeWithName("Platforms").contains("A") && !item.getAttributeWithName("Platforms").contains("a"))) {
                continue;
            }
            // FormFactors must equal the device family exactly: "t" on tablets, "m" otherwise. A
            // value such as "mt" matches neither.
            if (item.hasAttributeWithName("FormFactors") && !item.getAttributeWithName("FormFactors").equals(device_family)) {
                continue;
            }

            OnboardingPage page = OnboardingPage.create(item, i);
            // mAllPages gets every platform-matching page, viewed or not, and hasPage relies on
            // this.
            instance.mAllPages.add(page);
            if (loadOnlyUnAckedPages) {
                // In unacked-only mode, a page is left out when its id is already stored or when
                // the settings checker reports the user already opted in to its action.
                if (viewedPages.contains(page.id) || onboardingSettingsChecker.hasOptedIn(page.action)) {
                    continue;
                }
                instance.mOnboardingPages.add(page);
                if (!instance.mHasOnboardingPagestoShow) {
                    instance.mHasOnboardingPagestoShow = true;
                }
            } else {
                // In all-pages mode every page is listed, but the flag is raised only if at least
                // one page id has not been viewed.
                instance.mOnboardingPages.add(page);
                if (!viewedPages.contains(page.id)) {
                    if (!instance.mHasOnboardingPagestoShow) {
                        instance.mHasOnboardingPagestoShow = true;
                    }
                }
            }
        }
        // Records the count at load time. getNumberOfPages reads the list's live size instead.
        instance.mTotalNumberOfPages = instance.mOnboardingPages.size();
    }

    private static SharedPreferences getSharedPreferences(Context context){
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static List<String> loadViewedPages(SharedPreferences sharedPrefs) {
        // Splits the stored string on commas, so "p1,p2" gives [p1, p2]. A fresh ArrayList is
        // returned, so callers can add to it.
        String viewedPages = sharedPrefs.getString(VIEWED_PAGES, null);
        List<String> currentViewedPages = viewedPages != null ?
                new ArrayList<>(Arrays.asList(viewedPages.split(","))) :
                new ArrayList<>();
        return currentViewedPages;
    }

    /**
     * Rewrites the stored list with pageId appended: stored "p1,p2" and pageId "p3" give
     * "p1,p2,p3". The showable-pages flag is left unchanged here.
     */
    public void viewedPage(Context context, String pageId) {
        // Get current viewed pages
        SharedPreferences sharedPrefs = getSharedPreferences(context);
        List<String> currentViewedPages = loadViewedPages(sharedPrefs);

        // Save new pageId to viewedPages with viewedPages+pageId
        StringBuilder viewedPagesBuilder = new StringBuilder();
        for (String page : currentViewedPages){
            viewedPagesBuilder.append(page);
            viewedPagesBuilder.append(",");
        }
        viewedPagesBuilder.append(pageId);

        // Save viewedPagesBuilder to shared prefs
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(VIEWED_PAGES, viewedPagesBuilder.toString());
        editor.apply();
    }

    /**
     * Clears the showable flag in memory, then appends the ids of every listed page to the stored
     * ids and saves the result comma-joined.
     */
    public void markAllAsViewed(Context context) {
        mHasOnboardingPagestoShow = false;

        // Get current viewed pages
        SharedPreferences sharedPrefs = getSharedPreferences(context);
        List<String> currentViewedPages = loadViewedPages(sharedPrefs);

        // Add all unviewed pages to list
        for (OnboardingPage page : mOnboardingPages){
            currentViewedPages.add(page.id);
        }

        // Save all pages to shared prefs
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(VIEWED_PAGES, TextUtils.join(",", currentViewedPages));
        editor.apply();
    }


    /**
     * The position indexes the filtered list. An index outside 0 to getNumberOfPages()-1 throws
     * IndexOutOfBoundsException.
     */
    public OnboardingPage getPage(int position) {
        return mOnboardingPages.get(position);
    }

    public int getTotalNumberOfPages() {
        return mTotalNumberOfPages;
    }

    public int getNumberOfPages() {
        return mOnboardingPages.size();
    }

    public OnboardingPageActionFactory getPageActionFactory() {
        return mPageActionFactory;
    }

    /**
     * Returns the first listed page, in list order, whose id is not stored. Returns null when the
     * list is empty or every page has been viewed.
     */
    public OnboardingPage getFirstNonViewedPage(Context context) {
        List<String> viewedPages = loadViewedPages(getSharedPreferences(context));

        for (OnboardingPage page : mOnboardingPages) {
            if (!viewedPages.contains(page.id)) {
                return page;
            }
        }
        return null;
    }

    /**
     * Compares against the raw Action text, so pages with an unrecognised action can still be
     * found. The argument must be non-null.
     */
    public OnboardingPage getPage(String pageActionString) {
        for (OnboardingPage page : mOnboardingPages){
            if (pageActionString.equals(page.actionString)){
                return page;
            }
        }
        return null;
    }

    /**
     * Checks mAllPages rather than the shown list, so a page already viewed or opted in still
     * counts as present.
     */
    @Override
    public boolean hasPage(OnboardingPage.PageActionType pageActionType) {

        //if ONBOARDING_ENABLED is false, no pages exist!
        if (!YinzMenuActivity.ONBOARDING_ENABLED) {
            return false;
        }

        if (mAllPages.size() == 0) {
            return false;
        }
        for (OnboardingPage page : mAllPages) {
            if (page.action == pageActionType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks custom onboarding only when this call creates the instance. No pages are loaded in
     * this case.
     */
    public static void initForCustomOnboarding() {
        if (instance==null) {
            instance = new LegacyOnboardingConfig();
            instance.usesCustomOnboarding = true;
        }
    }

    public boolean usesCustomOnboarding() {
        return usesCustomOnboarding;
    }

    //=========  below for preSDK 23 =========== //

    public static boolean preSDK23IsLocationOptedIn(Context context) {
        SharedPreferences pref = context.getSharedPreferences(LOCATION_OPT_IN_PREF_FILE, Context.MODE_PRIVATE);
        return pref.getBoolean(LOCATION_OPT_IN_PREF_NAME, false);
    }

    /**
     * Uses commit(), which writes synchronously, unlike the apply() calls used for viewed pages.
     */
    public static void preSDK23OptInLocation(Context context, boolean bool) {
        SharedPreferences pref = context.getSharedPreferences(LOCATION_OPT_IN_PREF_FILE, Context.MODE_PRIVATE);
        pref.edit().putBoolean(LOCATION_OPT_IN_PREF_NAME, bool).commit();
    }

}

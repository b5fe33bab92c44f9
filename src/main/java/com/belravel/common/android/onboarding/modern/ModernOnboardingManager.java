/*
 * Fetches the onboarding configuration from a server, keeps it in one shared instance, and answers
 * lookups about its pages, styles and buttons. init starts an HTTP GET on an IO thread, parses the
 * JSON with Gson, and on the main thread stores the result along with the last viewed version from
 * SharedPreferences. Until that callback runs, config is null and the lookup methods return null,
 * 0, -1 or false. Progress is kept in private preferences: the viewed page ids as one
 * comma-separated string, and the viewed version as a float that hasOnBoardingPagesToShow compares
 * with the config's version.
 */
package com.belravel.common.android.onboarding.modern;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModernOnboardingManager implements OnboardingConfig
{
    private static final String SHARED_PREFS_NAME = "ModernOnboardingSharedPrefs";
    private static final String VIEWED_PAGES = "ModernOnboardingConfig.VIEWED_PAGES";
    private static final String VIEWED_VERSION = "ModernOnboardingConfig.VIEWED_VERSION";
    /**
     * Created by the first init call; getInstance returns null before that, and later init calls
     * reuse it and only replace its config.
     */
    private static ModernOnboardingManager instance = null;

    /**
     * Static, so reloadConfig can refresh it without the instance. 0 means no version has been
     * recorded, so any config version above 0 counts as new.
     */
    private static float lastShownVersion = 0f;
    private static boolean mHasOnboardingPagestoShow = false;

    private ModernOnboardingConfig config;

    /**
     * Builds a deferred fetch: no request is sent until something subscribes, and the blocking
     * execute call runs on the scheduler chosen by the subscriber.
     */
    private static Observable<ModernOnboardingConfig> getOnboardingConfigObservable(final String config_server_url)
    {
        return Observable.fromCallable(new Callable<ModernOnboardingConfig>()
        {
            @Override
            public ModernOnboardingConfig call() throws Exception
            {
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Gson mGson = new Gson();
                // The fixed path /Config/Onboarding is appended to the given base URL, and the
                // shared default query parameters are then added to it.
                String onboardingConfigURL = ConnectionFactory.addQueryParameters(config_server_url + "/Config/Onboarding", ConnectionFactory.DEFAULT_PARAMETERS);
                Request.Builder requestBuilder = new Request.Builder().url(onboardingConfigURL);
                Response response = client.newCall(requestBuilder.build()).execute();
                if (response.isSuccessful())
                {

                    // Gson maps the body's keys onto the @SerializedName fields of the config, its
                    // pages, buttons and styles; keys that match no field are ignored.
                    return mGson.fromJson(response.body().charStream(), ModernOnboardingConfig.class);

                }
                else
                {
                    // A non-success status yields null rather than an error; RxJava 1 passes that
                    // null to onNext, which is why the subscriber checks for it.
                    return null;
                }
            }
        });
    }

    public static void init(final Context context, String config_server_url)
    {
        if (instance == null)
        {
            instance = new ModernOnboardingManager();
        }

        // The request runs on the IO scheduler and the result arrives on the main thread, which is
        // the only place instance.config is assigned.
        getOnboardingConfigObservable(config_server_url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<ModernOnboardingConfig>()
            {
                @Override
                public void onCompleted()
                {

                }

                // Network and parse failures end here and are dropped, so any config loaded
                // earlier stays in place.
                @Override
                public void onError(Throwable e)
                {

                }

                @Override
                public void onNext(final ModernOnboardingConfig modernOnboardingConfig)
                {

                    if (modernOnboardingConfig != null)
                    {
                        // The stored viewed version is reloaded in the same step that sets the new
                        // config, so hasOnBoardingPagesToShow compares the fresh config against
                        // the preferences as they are at this moment.
                        lastShownVersion = getSharedPreferences(context).getFloat(VIEWED_VERSION, 0f);
                        instance.config = modernOnboardingConfig;
                    }
                }
            });
    }

    /**
     * Refreshes only the cached viewed version from preferences, for example after viewedVersion
     * has stored a new one; the config itself is not fetched again.
     */
    public static void reloadConfig(Context context)
    {
        lastShownVersion = getSharedPreferences(context).getFloat(VIEWED_VERSION, 0f);
    }

    /**
     * Compares each page id with the stored viewed ids; the flag is reset first and set to true
     * when it meets a page that has not been viewed yet.
     */
    private static void filterPages(Context context, ModernOnboardingConfig modernOnboardingConfig)
    {
        List<String> viewedPages = loadViewedPages(getSharedPreferences(context));
        mHasOnboardingPagestoShow = false;
        for (Page page : instance.config.getPages())
        {
            if (viewedPages.contains(page.getId()))
            {
                instance.config.getPages().remove(page);
            }
            else
            {
                mHasOnboardingPagestoShow = true;
            }
        }
    }

    private static SharedPreferences getSharedPreferences(Context context)
    {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    // Viewed page ids are stored as one comma-separated string
    private static List<String> loadViewedPages(SharedPreferences sharedPreferences)
    {
        String viewedPagesString = sharedPreferences.getString(VIEWED_PAGES, null);
        if (viewedPagesString != null)
        {
            // split drops trailing empty strings, so "a,b," yields [a, b]. The result is copied
            // into an ArrayList because the list from Arrays.asList cannot grow, and
            // markAllAsViewed adds to it.
            String[] viewedPagesArray = viewedPagesString.split(",");
            return new ArrayList<>(Arrays.asList(viewedPagesArray));
        }
        else
        {
            // A missing key yields an empty, growable list rather than null, so callers can
            // iterate over it and add to it without checks.
            return new ArrayList<>();
        }
    }

    /**
     * Rebuilds the stored string as each earlier id followed by a comma, then the new id; stored
     * "a,b" plus pageId "c" gives "a,b,c". An id already in the list is appended again.
     */
    public void viewedPage(Context context, String pageId)
    {
        List<String> viewedPages = loadViewedPages(getSharedPreferences(context));
        StringBuilder stringBuilder = new StringBuilder();
        for (String viewedPage : viewedPages)
        {
            stringBuilder.append(viewedPage)
                .append(",");
        }
        stringBuilder.append(pageId);

        SharedPreferences.Editor editor = getSharedPreferences(context)
            .edit();
        editor.putString(VIEWED_PAGES, stringBuilder.toString());
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    /**
     * Stores the current config's version as viewed; a null version writes nothing.
     * lastShownVersion is not changed here, only in init and reloadConfig.
     */
    public void viewedVersion(Context context)
    {
        if (instance.config.getVersion() != null)
        {
            SharedPreferences.Editor editor = getSharedPreferences(context)
                .edit();
            // Narrowed to float before storing; hasOnBoardingPagesToShow narrows the config
            // version the same way, so a version such as 1.1 compares equal to its stored value.
            editor.putFloat(VIEWED_VERSION, instance.config.getVersion().floatValue());
            editor.apply();
        }
    }

    /**
     * Adds every current page id to the stored list and saves it joined with commas; stored "a"
     * plus pages b and c gives "a,b,c".
     */
    public void markAllAsViewed(Context context)
    {
        mHasOnboardingPagestoShow = false;
        List<String> viewedPages = loadViewedPages(getSharedPreferences(context));
        for (Page page : config.getPages())
        {
            viewedPages.add(page.getId());
        }

        SharedPreferences.Editor editor = getSharedPreferences(context)
            .edit();
        editor.putString(VIEWED_PAGES, TextUtils.join(",", viewedPages));
        editor.apply();
    }

    public static ModernOnboardingManager getInstance()
    {
        return instance;
    }

    /**
     * Returns the first style whose id is exactly "PRIMARY", or null when none matches or no
     * config has been loaded.
     */
    public Style getPrimaryStyle()
    {
        if (config != null && config.getStyles() != null)
        {
            for (Style style : config.getStyles())
            {
                if (style.getId().equals("PRIMARY"))
                {
                    return style;
                }
            }
        }
        return null;
    }

    public int getTotalPages()
    {
        if (config != null && config.getPages() != null)
        {
            return config.getPages().size();
        }
        return 0;
    }

    /**
     * Returns the first page whose id equals type, or null.
     */
    public Page getPage(String type)
    {
        if (config != null && config.getPages() != null)
        {
            for (Page p : config.getPages())
            {
                if (p.getId().equals(type))
                {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Resolves the page's style string by matching it against style ids; the first style that
     * matches wins.
     */
    public Style getStyleForPage(Page page)
    {
        if (config != null && config.getStyles() != null)
        {
            for (Style s : config.getStyles())
            {
                if (s.getId().equals(page.getStyle()))
                {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Resolves the button's unselected-style string against style ids in the same way as
     * getStyleForPage.
     */
    public Style getUnselectedStyleForButton(Button button)
    {
        if (config != null && config.getStyles() != null)
        {
            for (Style s : config.getStyles())
            {
                if (s.getId().equals(button.getUnselectedStyle()))
                {
                    return s;
                }
            }
        }
        return null;
    }

    @Override
    public boolean hasOnBoardingPagesToShow()
    {
        // True only when the config has a version and at least one page and that version, as a
        // float, is above the stored one. For example, stored 1.0 with config 1.5 gives true, and
        // config 1.0 gives false.
        return (config != null && config.getVersion() != null && config.getVersion().floatValue() > lastShownVersion &&
                config.getPages() != null && config.getPages().size() > 0);
    }

    @Override
    public boolean hasPage(OnboardingPage.PageActionType type)
    {
        if (config != null)
        {
            if (config.getPages() != null)
            {
                for (Page page : config.getPages())
                {
                    if (page.getActions() != null)
                    {
                        for (HashMap<String, String> action : page.getActions())
                        {
                            if (action != null)
                            {
                                // Walking the keys finds the single "action" entry in each map, if
                                // it has one, so this acts as a lookup of that key.
                                for (String key : action.keySet())
                                {
                                    if (key.equals("action") && action.get("action")
                                        .equalsIgnoreCase(type.toString()))
                                    {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    if (page.getButtons() != null)
                    {
                        for (Button button : page.getButtons())
                        {
                            if (button.getActions() != null)
                            {
                                for (HashMap<String, String> action : button.getActions())
                                {
                                    if (action != null)
                                    {
                                        for (String key : action.keySet())
                                        {
                                            if (key.equals("action") && action.get("action")
                                                .equalsIgnoreCase(type.toString()))
                                            {
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns whichever page is at position 0 in the configured list.
     */
    public Page getFirstPage()
    {
        if (config != null && config.getPages() != null)
        {
            return config.getPages().get(0);
        }
        return null;
    }

    /**
     * Returns the zero-based position of page using equals. Page does not override equals, so only
     * the same object matches, such as one returned by getPage; a copy rebuilt from a Parcel gives
     * -1.
     */
    public int getPageNumberForPage(Page page)
    {
        if (config != null && config.getPages() != null)
        {
            for (int i = 0; i < config.getPages().size(); i++)
            {
                if (config.getPages().get(i).equals(page))
                {
                    return i;
                }
            }
        }
        return -1;
    }
}

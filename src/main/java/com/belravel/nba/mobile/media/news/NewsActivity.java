/*
 * Shows one news article chosen by id, with an article fragment for its content and a navigation
 * fragment for related links. onCreate takes the id and any saved NewsData from the saved state or
 * the launch intent, and reads a cached media list from storage, all before super.onCreate starts
 * loading. While mNewsData is null a load is required; the overrides supply the loading path and
 * id, and loadWithNode turns the parsed node into NewsData. populate then hands that data to both
 * fragments, fills in neighbour links for some app variants, and reports analytics. loadArticle
 * switches to another article by closing the current page view, clearing the data and dispatching
 * a fresh load.
 */
package com.belravel.nba.mobile.media.news;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.ExtendedThirdPartyAnalytics;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.analytics.AdobeAnalyticsUtil;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventArticleOpened;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventArticleViewed;
import com.belravel.nba.mobile.media.db.ViewedMediaDbHelper;
import com.belravel.nba.mobile.util.config.Config;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsActivity extends LoadingActivity implements AdobeManager.LoadingAdobeTracker{
    /**
     * Key for the article id; the static getIntent sets it, and onCreate reads it only when there
     * is no saved state.
     */
    public static final String EXTRA_ID = "news activity extra article id";
    /**
     * Read only in the AFL variant, where the passed item supplies the link map.
     */
    public static final String EXTRA_MEDIA_ITEM = "news activity extra media item";

    private static final String NEWS_NAVIGATION_FRAGMENT = "News Activity news navigation fragment tag";
    private static final String ARTICLE_FRAGMENT_TAG = "News Activity article fragment tag";

    /**
     * Keys for the id and data saved across recreation, so a rebuilt activity can skip reloading.
     */
    private static final String SAVE_INSTANCE_ARTICLE_ID = "save instance article id";
    private static final String SAVE_INSTANCE_NEWS_DATA = "news activity news data";

    //views
    private NewsNavigationFragment navigationFragment;
    private ArticleFragment articleFragment;

    /**
     * Id of the article on screen; it is the loading id, the analytics minor string and the key
     * for neighbour lookup, and loadArticle replaces it.
     */
    private String mArticleId;
    /**
     * Null means a load is needed; loadArticle sets it to null to force one.
     */
    private NewsData mNewsData;

    private ScrollView scrollView;
    /**
     * Set only from the launch intent in the AFL variant, so after recreation from saved state it
     * stays null and populate skips the link map built from it.
     */
    private MediaItem item;
    /**
     * Null when reading the cached file failed; populate checks for this before the neighbour
     * lookups.
     */
    private ArrayList<MediaItem> mediaItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because that call starts loading and populate may need the
        // list.
        this.getMediaListfromFile();
        if (savedInstanceState != null) {
            // Restoring a non-null NewsData makes loadRequired false, so the article is not
            // fetched again after recreation.
            mNewsData = (NewsData) savedInstanceState.getSerializable(SAVE_INSTANCE_NEWS_DATA);
            mArticleId = savedInstanceState.getString(SAVE_INSTANCE_ARTICLE_ID);
            setTitle("NEWS");
        }else {
            mArticleId = getIntent().getStringExtra(EXTRA_ID);

            if(Config.isAFLApp()){
                item = (MediaItem) this.getIntent().getSerializableExtra(EXTRA_MEDIA_ITEM);
            }

            setTitle("NEWS");


        }
        // Calls load, so data must be populated before this is called
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the cached list of media items from app storage. On any failure the list stays unset,
     * and populate then leaves the neighbour links out.
     */
    public  void getMediaListfromFile(){
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
            // Opens a file in the app's private storage by that name; a missing file lands in the
            // FileNotFoundException branch.
            fis =contextWrapper.openFileInput("list_of_mediaitems");
            ois = new ObjectInputStream(fis);
            mediaItems = (ArrayList<MediaItem>)ois.readObject();
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    // Closing the object stream also closes the file stream it wraps.
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that onCreate can restore both and skip the network load.
        outState.putString(SAVE_INSTANCE_ARTICLE_ID, mArticleId);
        outState.putSerializable(SAVE_INSTANCE_NEWS_DATA, mNewsData);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();

        // Tablet, NHL and AHL builds swap the drawer indicator for a back arrow whose tap behaves
        // like the back key; other builds just show the titlebar with a fixed title.
        if(Config.isTABLET || Config.isNHLApp() || Config.isAHLApp()){
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            mDrawerToggle.setHomeAsUpIndicator(R.drawable.icon_back);
            mDrawerToggle.syncState();
            titlebar.setNavigationOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
        }else {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.setTitle("NEWS");
        }

    }

    /**
     * Returns the item after the first one whose id matches mArticleId ignoring case; count always
     * equals i, so the test is i < size - 1. With 3 items, a match at index 0 returns index 1, and
     * a match at index 2 returns null; no match also gives null.
     */
    protected MediaItem getNextMedia() {
        int count = 0;
        int size = mediaItems.size();
        for (int i = 0; i < size; i++) {
            if (mediaItems.get(i).id.equalsIgnoreCase(mArticleId) && count < (size - 1)) {
                return mediaItems.get((i + 1));
            }
            count++;
        }
        return null;
    }

    /**
     * Returns the item before the first match after index 0. With 3 items, a match at index 1
     * returns index 0; a match only at index 0 gives null, since the loop keeps searching and
     * finds no later match.
     */
    protected MediaItem getPreviousMedia() {
        int count = 0;
        int size = mediaItems.size();
        for (int i = 0; i < size; i++) {
            if (mediaItems.get(i).id.equalsIgnoreCase(mArticleId) && count > 0) {
                return mediaItems.get((i - 1));
            }
            count++;
        }
        return null;
    }

    @Override
    protected void populate() {
        super.populate();

        // Nothing is shown or reported until data has loaded.
        if(mNewsData!=null) {
            if (Config.isAFLApp() && item != null) {
                mNewsData.createLinkMapFromMediaItem(item);
            }
            // Neighbour links come from the cached list only in the All Blacks variant, and only
            // when the file was read.
            if (Config.isAllBlacksApp() && mediaItems != null) {
                mNewsData.nextMedia = getNextMedia();
                mNewsData.prevMedia = getPreviousMedia();
                mNewsData.mediaItems = mediaItems;
            }
            // Carries the current page-view key so the opened event can be paired with the viewed
            // event posted in loadArticle.
            RxBus.getInstance().post(new AnalyticsEventArticleOpened(mNewsData, analyticsKeyPageView));
            titlebar.setTitle(mNewsData.getHeadline());
            articleFragment.populateData(mNewsData);

            // With no links the navigation fragment is hidden, not left empty; otherwise it is
            // shown and given the links.
            if (mNewsData.linkMap.isEmpty()) {
                hideFragment(navigationFragment);
            } else {
                showFragment(navigationFragment);
                navigationFragment.load(mNewsData.linkMap);
            }

            // notify the analytics listener, if set
            if (getApplication() instanceof  ExtendedThirdPartyAnalytics) {

                ExtendedThirdPartyAnalytics app = (ExtendedThirdPartyAnalytics) getApplication();
                app.startPageView(getAnalyticsMajorString(), app.assembleExtras(getAnalyticsExtraDataObject()));
            }

            // Tells the Adobe tracker that the extra variables from getLoadedAdobeExtraVars are
            // now ready.
            if (AdobeManager.ADOBE_ENABLED) {
                super.loadedAdobeExtraVarsReady(true);
            }
        }
    }




    /**
     * Commits only when the fragment is hidden; commitAllowingStateLoss avoids an exception if
     * this runs after state was saved, at the cost that the change may be lost on restore.
     */
    public void showFragment (final Fragment fragment){
        if(fragment.isHidden()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Mirrors showFragment: commits only when the fragment is still visible.
     */
    public void hideFragment (final Fragment fragment){
        if(!fragment.isHidden()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void populateViews() {
        // Each call puts fresh fragment instances into both containers, replacing whatever was
        // there under the same tags.
        setContentView(R.layout.news_activity);

        final FragmentManager manager = getSupportFragmentManager();

        articleFragment = ArticleFragment.getInstance();
        manager.beginTransaction().replace(R.id.article_fragment, articleFragment, ARTICLE_FRAGMENT_TAG).commit();

        // mNewsData may still be null here while a load is pending; populate later passes the link
        // map through load.
        navigationFragment = NewsNavigationFragment.getInstance(mNewsData);

        manager.beginTransaction().replace(R.id.news_navigation_fragment, navigationFragment, NEWS_NAVIGATION_FRAGMENT).commit();
    }

    @Override
    protected int getAnalyticsMajorResource() {return R.string.analytics_res_major_news;}

    /**
     * Sets only the id, so EXTRA_MEDIA_ITEM stays absent unless the caller adds it.
     */
    public static Intent getIntent(Context context, String articleId) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra(EXTRA_ID, articleId);
        return intent;
    }

    @Override
    public String getAnalyticsMinorString() {
        return mArticleId;
    }

    @Override
    protected void loadWithNode(Node root) {
        // Only builds the data; populate is what shows it.
        mNewsData = new NewsData(root);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_NEWS;
    }

    @Override
    protected String getLoadingId() {
        return mArticleId;
    }

    @Override
    protected boolean loadRequired() {
        return mNewsData == null;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    /**
     * Order matters: the click and the end of the page view are recorded while mArticleId still
     * names the old article, the viewed event uses the old data before it is cleared, and only
     * then do the id and new page view change and a new load start.
     */
    void loadArticle(String articleId){
        AnalyticsManager.registerMediaItemClickEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), articleId, null);
        AnalyticsManager.endPageView(analyticsKeyPageView);
        if(Config.isAFLApp() && item!=null){
            // In the AFL variant the passed item steps to its prevItem, and populate builds the
            // next link map from that.
            item  = item.prevItem;
        }

        if (mNewsData!=null) {
            RxBus.getInstance().post(new AnalyticsEventArticleViewed(mNewsData, analyticsKeyPageView));
        }

        //Mark the new item as read if this is configured on for this app
        if (!Config.isAFLApp() && !Config.APP_ID.equalsIgnoreCase("AHL_LV") && Config.DISPLAY_MEDIA_READ_OVERLAY) {
            new MarkItemAsReadThread(this, articleId).start();
        }

        mArticleId = articleId;
        analyticsKeyPageView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());

        mNewsData = null;

        dispatchLoad(false);
    }



    //Keeps us from blocking the UI while we write to the viewed media db
    private class MarkItemAsReadThread extends Thread
    {
        String id;

        /**
         * Holds the activity as its context until the write ends; run returns at once if it is
         * null.
         */
        Context context;

        MarkItemAsReadThread(Context context, String id){
            this.id = id;
            this.context = context;
        }

        @Override
        public void run()
        {
            if (context == null){
                return;
            }

            //Get the db ready to read from
            ViewedMediaDbHelper mDbHelper = new ViewedMediaDbHelper(context);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();

            // Inserts a read row only when none exists for this id, so reopening an article from
            // here adds no second row.
            if (!dbContainsId(db, this.id)){
                ContentValues val = new ContentValues();
                val.put("mediaid", this.id);
                val.put("isread", 1);
                db.insert("entry", null, val);
            }

            // Closed here because each run opens its own helper and database.
            db.close();
        }

        boolean dbContainsId(SQLiteDatabase db, String id){
            // The id is passed as a bound argument rather than spliced into the SQL text; only the
            // row count is used.
            Cursor c = db.rawQuery("Select * from entry where mediaid = ?", new String[]{String.valueOf(id)});
            if (c.getCount() > 0) {
                c.close();
                return true;
            } else {
                c.close();
                return false;
            }

        }
    }

    @Override
    protected String getAdobePageDetail() { return mNewsData != null ? mNewsData.headline : null; }

    @Override
    public HashMap<String, String> getLoadedAdobeExtraVars() {
        HashMap<String, String> extras = new HashMap<>();
        if(mNewsData!=null) {
            extras.put("event_article_view", "true");
            extras.put("article_name", mNewsData.headline);
            extras.put("article_author", mNewsData.author);
            extras.put("article_id", getIntent().getStringExtra(AdobeAnalyticsUtil.EXTRA_ANALYTICS_ID));
        }
        return extras;
    }

    @Override
    public Object getAnalyticsExtraDataObject() { return mNewsData; }


}

/*
 * Shows a newest-first feed of media items for the favourite players saved by
 * FavoritePlayerListActivity. onCreate sets up the list and its sorting comparator, and the
 * personalize button opens the favourites screen. Each onResume clears the feed, re-reads the
 * favourites file, and fetchNewsItems starts one media load per favourite; every load merges its
 * items into mediaItems, re-sorts them and pushes the whole list to the adapter.
 */
package com.belravel.nba.mobile.personalization;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyFeedActivity extends YinzMenuActivity implements View.OnClickListener {
    private LinearLayout personalizeButton;
    private MediaRecyclerViewAdapter adapter;
    private ArrayList<MediaItem> mediaItems;
    private RecyclerView recyclerView;
    private ArrayList<FavoritePlayer> selectedFavorites;
    /**
     * Intent extra key for an optional screen title; a null or empty value keeps the default
     * title.
     */
    public static String EXTRA_NAME = "my feed activity title";
    /**
     * Orders mediaItems newest first; built in onCreate and used by every media load.
     */
    private Comparator<MediaItem> comparator;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra(EXTRA_NAME);
        }

        setContentView(R.layout.my_feed_activity);
        if(name != null && !name.isEmpty()) {
            setTitle(name);
        }
        personalizeButton = (LinearLayout) findViewById(R.id.personalize_feed_button);
        personalizeButton.setOnClickListener(this);
        adapter = new MediaRecyclerViewAdapter();
        mediaItems = new ArrayList<MediaItem>();
        recyclerView = findViewById(R.id.media_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // newest first
        comparator = new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem lhs, MediaItem rhs) {
                // Compares dateObject; items without one sort after dated items.
                if(lhs.dateObject != null && rhs.dateObject != null) {
                    return rhs.dateObject.compareTo(lhs.dateObject);
                }
                if (lhs.dateObject == null && rhs.dateObject == null) {
                    return 0;
                }
                return lhs.dateObject == null ? 1 : -1;
            }
        };
        TextView subText = (TextView)findViewById(R.id.my_feed_subtext_lbl);
        subText.setText(getString(R.string.my_feed_subtext, getString(com.selrorel.sdk.R.string.app_name)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first; the favourites screen opens only for the personalize button.
        if (v.getId() == personalizeButton.getId()) {
            Intent i = new Intent(this,FavoritePlayerListActivity.class);
            startActivity(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first rebuilds the feed from scratch for the current favourites, dropping items
        // of players removed since the last visit.
        mediaItems.clear();
        // load currently selected fav players
        try {
            // Read on every resume, since FavoritePlayerListActivity saves its changes in its
            // onPause before this activity resumes.
            FileInputStream fis = openFileInput(FavoritePlayerListActivity.favPlayerFileName);
            ObjectInputStream ois = new ObjectInputStream(fis);
            selectedFavorites = (ArrayList<FavoritePlayer>) ois.readObject();
            ois.close();
            fis.close();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            // A missing or unreadable file is treated as having no favourites.
            selectedFavorites = new ArrayList<>();
        }

        // With no favourites nothing is loaded and the cleared list is pushed to the adapter.
        if (selectedFavorites.size() > 0) {
            showSpinner();
        }
        fetchNewsItems();
    }

    private void fetchNewsItems() {
        // Lock shared only by the loaders started in this call, taken around the sort in each
        // loadCallback.
        final Object object = new Object();
        // With no favourites the cleared list is shown.
        if (selectedFavorites.size() == 0) {
            MediaItem[] items = mediaItems.toArray(new MediaItem[mediaItems.size()]);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
        else {
            // Loader ids count up from zero, one per favourite, e.g. three favourites get ids 0, 1
            // and 2, while getLoadingId supplies each player's ID.
            int cnt = 0;
            for (final FavoritePlayer favoritePlayer : selectedFavorites) {
                DataLoader loader = new DataLoader(cnt, this) {
                    @Override
                    protected String getLoadingId() {
                        return favoritePlayer.playerID;
                    }

                    @Override
                    protected int getLoadingPath() {
                        return R.string.LOADING_PATH_PLAYER_MEDIA;
                    }
                };

                DataLoader.LoadFunctionWrapper wrapper = new DataLoader.LoadFunctionWrapper() {
                    @Override
                    public void loadCallback(Node xml) {
                        DLog.v("LOADER_TYPE_MEDIA loaded");
                        ArrayList<Node> mediaSections = xml.getChildrenWithName("MediaSection");
                        for (Node mediaSection: mediaSections) {
                            ArrayList<Node> mediaItemNodes = mediaSection.getChildrenWithName("Item");
                            for (Node itemNode: mediaItemNodes) {
                                MediaItem mediaItem = new MediaItem(itemNode);
                                // Skips items already merged from another player's load, as judged
                                // by MediaItem equality, so an item returned for two favourites is
                                // listed once.
                                if (!mediaItems.contains(mediaItem)) {
                                    mediaItems.add(mediaItem);
                                }
                            }
                        }
                        synchronized (object) {
                            Collections.sort(mediaItems, comparator);
                        }
                    }

                    @Override
                    public void populateCallback() {
                        // Each completed load pushes a snapshot of everything merged so far, so
                        // the feed grows as loads finish, and the first load to complete hides the
                        // spinner.
                        final MediaItem[] items = mediaItems.toArray(new MediaItem[mediaItems.size()]);
                        adapter.setItems(items);
                        // Hiding the spinner and notifying the adapter are view work, so they are
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideSpinner();
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void loadJSONCallback(String jsonObject) {

                    }
                };
                loader.dispatchLoad(wrapper, false);
                cnt++;
            }
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return "MY_FEED";
    }
}

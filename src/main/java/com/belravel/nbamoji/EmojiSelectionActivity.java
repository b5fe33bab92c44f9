/*
 * Shows the emoji categories of a remote manifest as swipeable pages with a tab strip, one page
 * per category. onCreate reads the server URL from the intent, sets the base URL used for category
 * pages, wires the ViewPager to the TabLayout, and adds a view-less ManifestLoaderFragment unless
 * one already exists under its tag. When that fragment delivers the manifest to onPostExecute, it
 * is kept in a static field that the static Adapter reads for page fragments and titles, and each
 * tab gets a custom view with a selected and an unselected icon. The static manifest is also
 * written to and read back from the saved instance state.
 */
package com.belravel.nbamoji;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nbamoji.fragment.EmojiRecyclerViewFragment;
import com.belravel.nbamoji.fragment.ManifestLoaderFragment;
import com.belravel.nbamoji.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity showing the emoji categories of a manifest, one tab per category,
 * each tab holding a list of the emojis in that category.
 */
public class EmojiSelectionActivity extends YinzMenuActivity implements ManifestLoaderFragment.TaskCallbacks {


    /**
     * Intent extra with the server base URL; onCreate derives both the manifest URL and the
     * category page URL from it.
     */
    public static final String EXTRA_CONFIG_SERVER_URL = "YinzEmoji Config Server URL";
    private static final String SAVED_MANIFEST_KEY = "Saved Manifest Key";

    private static String SHARED_PREFERENCES_FILE_NAME = "Emoji Selection Activity Shared Preferences File Name";
    private static String PREFERENCES_LAUNCHED_BEFORE  = "Emoji Selection Activity Preferences Launched Before";

    private String config_server_url;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    Adapter adapter;

    private AlertDialog dialog;
    private String dialog_positive_button;

    // Fragment reference.
    private ManifestLoaderFragment manifestLoaderFragment;
    private static final String TAG_MANIFEST_LOADER_FRAGMENT = "Manifest Loader Fragment";

    /**
     * Static, so it is shared by all instances of this activity and reachable from the static
     * Adapter, which holds no activity reference.
     */
    private static EmojiManifest savedManifest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            savedManifest = (EmojiManifest) savedInstanceState.getSerializable(SAVED_MANIFEST_KEY);
        }

        //Make config server url base
        if (config_server_url == null && getIntent().hasExtra(EXTRA_CONFIG_SERVER_URL)) {
            config_server_url = getIntent().getStringExtra(EXTRA_CONFIG_SERVER_URL);
        }

        // Assigned before the manifest load is started below, so it is in place when onPostExecute
        // creates the page fragments.
        EmojiRecyclerViewFragment.BASE_URL = config_server_url + "/Config/EmojiCategories/";

        NetworkUtils.init(getApplication());

        setContentView(R.layout.emoji_selection_activity);

        //Set up alert dialog view
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.onboarding_dialog)
                .setPositiveButton(dialog_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        dialog = builder.create();
        // Runs on any dismissal, not only the button, so closing the dialog by any means stores
        // the launched-before flag.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_FILE_NAME,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(PREFERENCES_LAUNCHED_BEFORE, true);
                editor.commit();
            }
        });

        getSharedPreferences(SHARED_PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE);

        // The adapter starts with no fragments, so the pager shows no pages until onPostExecute
        // fills it.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new Adapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.tab_view);
        // Tabs are created from the adapter's pages and titles, so tab i corresponds to page i.
        tabLayout.setupWithViewPager(viewPager);

        // Keeps page switching on tab selection and swaps which of the two icons in the tab's
        // custom view is visible; tabs without a custom view only switch pages.
        tabLayout.setOnTabSelectedListener((TabLayout.BaseOnTabSelectedListener) new TabLayout.ViewPagerOnTabSelectedListener(viewPager)
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                if (tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tab_view_icon).setVisibility(View.VISIBLE);
                    tab.getCustomView().findViewById(R.id.tab_view_icon_grey).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                if (tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tab_view_icon_grey).setVisibility(View.VISIBLE);
                    tab.getCustomView().findViewById(R.id.tab_view_icon).setVisibility(View.INVISIBLE);
                }
            }
        });

        // Search for the Manifest loading fragment.
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the loader under this tag, so
        // finding it here avoids starting a second load.
        manifestLoaderFragment = (ManifestLoaderFragment) fm.findFragmentByTag(TAG_MANIFEST_LOADER_FRAGMENT);
       
        if (manifestLoaderFragment == null)
        {
            String manifest_url = config_server_url + "/Config/EmojiCategories";
            manifestLoaderFragment = ManifestLoaderFragment.newInstance(manifest_url);
            // Added without a container, so the fragment has no view and only performs the load.
            fm.beginTransaction().add(manifestLoaderFragment, TAG_MANIFEST_LOADER_FRAGMENT).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The manifest must be Serializable for this and for the cast when onCreate restores it.
        outState.putSerializable(SAVED_MANIFEST_KEY, savedManifest);
        super.onSaveInstanceState(outState);
    }

    void showDialog() {

        dialog.show();

        // getButton returns the button only once the dialog is shown, so the styling must follow
        // show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
    }

    /**
     * getCount reads mFragments while getItem and getPageTitle read the static manifest, so every
     * position below the count must also exist in savedManifest.categories.
     */
    static class Adapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();

        public void addFragment(Fragment fragment) {
            mFragments.add(fragment);
        }

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // This is called when the viewPager is being loaded.
            return EmojiRecyclerViewFragment.newInstance(savedManifest.categories.get(position));
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return savedManifest.categories.get(position).name;
        }
    }

    @Override
    public void onPostExecute(EmojiManifest emojiManifest)
    {
        savedManifest = emojiManifest;
        // With null categories the pager stays empty and the tabs are left as they were.
        if (emojiManifest.categories != null) {
            for (Category c : emojiManifest.categories) {
                // This is only here so that the viewpager has enough fragments to load. Once it loads
                // it uses getItem() to get the actual item.
                adapter.addFragment(EmojiRecyclerViewFragment.newInstance(c));
                adapter.notifyDataSetChanged();
            }
            // Setting the adapter again makes the pager, and the tab layout through
            // setupWithViewPager, pick up the new page count.
            viewPager.setAdapter(adapter);

            // For example, one category gives a single page with the tab strip hidden, while three
            // categories give three tabs that are each decorated below.
            if (emojiManifest.categories.size() < 2) {
                // Less than 2 categories, no need to show tablayout.
                tabLayout.setVisibility(View.GONE);
            } else {
                // Setup tabLayout.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    tab.setCustomView(R.layout.tab_view);
                    tab.setTag(emojiManifest.categories.get(i));
                    // Both icons are loaded into every tab; only their visibility decides which
                    // one shows.
                    Glide.with(EmojiSelectionActivity.this).load(emojiManifest.categories.get(i).icon_android_selected).into((ImageView) tab.getCustomView().findViewById(R.id.tab_view_icon));
                    Glide.with(EmojiSelectionActivity.this).load(emojiManifest.categories.get(i).icon_android_unselected).into((ImageView) tab.getCustomView().findViewById(R.id.tab_view_icon_grey));
                    // The selection listener reacts only to later changes, so the starting icon
                    // state is set here from the current selection.
                    if (tab.isSelected()) {
                        tab.getCustomView().findViewById(R.id.tab_view_icon).setVisibility(View.VISIBLE);
                        tab.getCustomView().findViewById(R.id.tab_view_icon_grey).setVisibility(View.INVISIBLE);
                    } else {
                        tab.getCustomView().findViewById(R.id.tab_view_icon_grey).setVisibility(View.VISIBLE);
                        tab.getCustomView().findViewById(R.id.tab_view_icon).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
    @Override
    public String getAnalyticsMajorString() {
        return "EMOJI";
    }

    @Override
    public String getAnalyticsMinorString() {
        return "";
    }
}

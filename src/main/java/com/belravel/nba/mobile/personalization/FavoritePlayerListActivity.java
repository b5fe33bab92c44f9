/*
 * Lets the user pick up to five favourite players from the team roster and keeps that choice in a
 * private file between visits. onCreate deserialises the saved list and prepares a roster loader
 * whose callbacks parse the XML into teamPlayers and hand it to the roster fragment. populateViews
 * builds a two-tab pager and dispatches that load. The two fragments read and change
 * selectedFavorites through the FavPlayerInterface methods, onPageSelected refreshes whichever tab
 * comes into view, and onPause writes the list back to the same file that MyFeedActivity reads.
 */
package com.belravel.nba.mobile.personalization;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;
import com.belravel.nba.mobile.personalization.fragment.FavoritePlayerListFragment;
import com.belravel.nba.mobile.personalization.fragment.PlayerListFragment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FavoritePlayerListActivity extends YinzMenuActivity implements PlayerListFragment.FavPlayerInterface, ViewPager.OnPageChangeListener {

    /**
     * Roster as shown in the first tab: sorted players with letter header entries mixed in, null
     * until the roster XML has been parsed.
     */
    ArrayList<FavoritePlayer> teamPlayers;
    /**
     * Current favourites, shared with both fragments through getSelectedPlayers; addFavoritePlayer
     * stops adding once it holds five.
     */
    public ArrayList<FavoritePlayer> selectedFavorites;
    private DataLoader loader;
    private DataLoader.LoadFunctionWrapper wrapper;
    /**
     * Name of the private file holding the serialised favourites list; MyFeedActivity opens the
     * same name.
     */
    public final static String favPlayerFileName = "fav_players";

    PlayerListFragment playerListFragment;
    FavoritePlayerListFragment favoritePlayerFragment;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // read saved favorites from files
        selectedFavorites = new ArrayList<>(5);
        // A missing or unreadable file leaves the empty list created above, so a first visit
        // starts with no favourites.
        try {
            FileInputStream fis = openFileInput(favPlayerFileName);
            ObjectInputStream ois = new ObjectInputStream(fis);
            selectedFavorites = (ArrayList<FavoritePlayer>) ois.readObject();
            ois.close();
            fis.close();
        } catch (IOException | ClassNotFoundException e) { e.printStackTrace(); }

        // load team players for selection
        final int loaderId = 0;
        // Loader and wrapper are built here, before the superclass onCreate, because populateViews
        // uses both to start the roster load.
        loader = new DataLoader(loaderId,this) {
            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_SORT_ROSTER;
            }
        };

        wrapper = new DataLoader.LoadFunctionWrapper() {
            @Override
            public void loadCallback(Node xml) {
                // Turns the roster XML into the sorted, header-interleaved list that the first tab
                // shows.
                teamPlayers = parseNode(xml);
            }

            @Override
            public void populateCallback() {
                // The roster fragment may not exist yet; in that case instantiateItem passes
                // teamPlayers on when the page is attached.
                if (playerListFragment != null) {
                    playerListFragment.setPlayers(teamPlayers);
                }
            }

            @Override
            public void loadJSONCallback(String jsonObject) {}
        };
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // save favorites to persistent storage
        try {
            // Overwrites the file on every pause so MyFeedActivity, resuming after this screen,
            // reads the latest choice; write errors are only logged.
            FileOutputStream fos = openFileOutput(favPlayerFileName, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(selectedFavorites);
            oos.close();
            fos.close();
        } catch (IOException e) { e.printStackTrace(); }
        super.onPause();
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.favorite_player_list_activity);
        FavoritePlayerListFragmentPagerAdapter adapter = new FavoritePlayerListFragmentPagerAdapter(getSupportFragmentManager(), this);
        tabLayout = findViewById(R.id.fav_player_tabs);
        ViewPager viewPager = findViewById(R.id.fav_player_content_area);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Starts the roster load after the pager and its adapter are in place.
        loader.dispatchLoad(wrapper,false);
    }

    @Override
    public ArrayList<FavoritePlayer> getSelectedPlayers() {
        return selectedFavorites;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each tab reloads its view of the favourites when selected, so additions or removals made
        // in the other tab show up.
        if (position == 1) {
            // viewed my player
            favoritePlayerFragment.updateFavorites();
        }
        else if (position == 0) {
            // viewed team players
            playerListFragment.updateFavorites();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void addFavoritePlayer(FavoritePlayer p) {
        // Caps the list at five; a sixth add is ignored without feedback, and canAddMoreFav
        // reports the same limit.
        if (selectedFavorites.size() < 5) {
            selectedFavorites.add(p);
        }
    }

    @Override
    public void removeFavoritePlayer(FavoritePlayer p) {
        // Removal goes by FavoritePlayer equality, whereas containsFav matches on playerID only.
        if (selectedFavorites.contains(p)) {
            selectedFavorites.remove(p);
        }
    }

    @Override
    public boolean canAddMoreFav() {
        if (selectedFavorites.size() < 5) { return true; }
        return false;
    }

    @Override
    public boolean containsFav(String playerId) {
        for (FavoritePlayer fp : selectedFavorites) {
            if (fp.playerID.equals(playerId)) { return true; }
        }
        return false;
    }

    /**
     * Builds the first tab's list from every PlayerStats child of every Group element, sorts it by
     * sortField and then inserts a header entry wherever the last-name initial changes.
     */
    private ArrayList<FavoritePlayer> parseNode(Node xml) {
        ArrayList<FavoritePlayer> players = new ArrayList<>();
        ArrayList<Node> groups = xml.getChildrenWithName("Group");
        for (Node g : groups) {
            ArrayList<Node> childPlayers = g.getChildrenWithName("PlayerStats");
            for (Node n : childPlayers) {
                FavoritePlayer p = new FavoritePlayer(
                        n.getAttributeWithName("Id"),
                        n.getAttributeWithName("ExternalId"),
                        n.getAttributeWithName("FirstName"),
                        n.getAttributeWithName("LastName"),
                        n.getAttributeWithName("NameRank")
                );
                players.add(p);
            }
        }
        // Null entries would sort first, although the parsing above never adds any.
        Collections.sort(players, new Comparator<FavoritePlayer>() {
            @Override
            public int compare(FavoritePlayer lhs, FavoritePlayer rhs) {
                if(lhs == rhs) {
                    return 0;
                } else if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else {
                    return lhs.sortField.compareTo(rhs.sortField);
                }
            }
        });

        // insert a letter header ("-1" id) before each new last-name initial
        ArrayList<FavoritePlayer> playersFmt = new ArrayList<>();
        for (int index = 0; index < players.size(); index++) {
            if (index == 0) {
                // A header is a FavoritePlayer with id "-1" whose lastName holds the initial; the
                // first player always gets one, later players only when their initial differs from
                // the previous one, e.g. Adams, Allen, Brown become header A, Adams, Allen, header
                // B, Brown. An empty roster returns an empty list.
                FavoritePlayer p = new FavoritePlayer("-1",null,null,players.get(0).lastName.substring(0,1),null);
                playersFmt.add(p);
            }
            else {
                if (!players.get(index).lastName.substring(0,1).equals(players.get(index-1).lastName.substring(0,1))) {
                    FavoritePlayer p = new FavoritePlayer("-1",null,null,players.get(index).lastName.substring(0,1),null);
                    playersFmt.add(p);
                }
            }
            playersFmt.add(players.get(index));
        }
        return playersFmt;
    }

    /**
     * Supplies the two tabs: position 0 is the roster list, position 1 the favourites list, titled
     * with the app name and the favorites string.
     */
    public class FavoritePlayerListFragmentPagerAdapter extends FragmentPagerAdapter {
        final int PAGE_COUNT = 2;
        private String tabTitles[];

        public FavoritePlayerListFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            tabTitles = new String[] {getString(com.selrorel.sdk.R.string.app_name), getString(R.string.tab_title_favorites)};
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        /**
         * FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
         * position yet; the new instance is also stored in the activity field.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0 ) {
                playerListFragment = (PlayerListFragment)PlayerListFragment.getInstance();
                return playerListFragment;
            }
            else {
                favoritePlayerFragment = (FavoritePlayerListFragment) FavoritePlayerListFragment.getInstance();
                return favoritePlayerFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment restored by the FragmentManager rather than one from
            // getItem, so the activity fields are reassigned here to keep them pointing at the
            // live fragments.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                playerListFragment = (PlayerListFragment) fragment;
                // setPlayers needs the list view: a restored page has it already, a new page only
                // once the pager has committed it.
                if (teamPlayers != null && fragment.getView() != null) { playerListFragment.setPlayers(teamPlayers); }
            }
            else {
                favoritePlayerFragment = (FavoritePlayerListFragment) fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}

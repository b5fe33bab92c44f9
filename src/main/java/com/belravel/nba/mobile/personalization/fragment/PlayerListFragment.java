/*
 * Shows a roster in which tapping a player toggles their favourite status through the host's
 * FavPlayerInterface, and each row's star is read back from the host. The caller supplies rows
 * through setPlayers, which also builds the fast-scroll section index used by the adapter's
 * SectionIndexer methods. Rows whose playerID is "-1" are drawn as larger team-colored headers and
 * are disabled. onAttach stores the context that onCreate uses for the inflater and adapter.
 * setPlayers and updateFavorites call getListView, so they need the fragment's view to exist.
 */
package com.belravel.nba.mobile.personalization.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.google.android.material.snackbar.Snackbar;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayerListFragment extends ListFragment {

    /**
     * Cached in a static field, so getInstance returns the same fragment on every call after the
     * first.
     */
    private static Fragment fragment;
    private FavPlayerInterface listener;
    private PlayerListAdapter adapter;
    Context mContext;
    LayoutInflater inflater;
    ArrayList<FavoritePlayer> players;
    /**
     * Maps each uppercased initial to its section index, in the order the initial is first seen.
     */
    HashMap<String, Integer> sectionsMap = new HashMap<String, Integer>();
    /**
     * Holds the initials in section-index order, and getSections returns it.
     */
    ArrayList<String> sectionsList = new ArrayList<String>();
    /**
     * Holds one section index per row, in row order.
     */
    ArrayList<Integer> sectionForPosition = new ArrayList<Integer>();
    /**
     * Holds, for each section, the index of the first row in that section.
     */
    ArrayList<Integer> positionForSection = new ArrayList<Integer>();

    /**
     * Default text colors taken from the first non-header row, used to restore recycled views that
     * last showed a header.
     */
    ColorStateList oldColors;

    public static Fragment getInstance(){
        if (fragment == null) {
            fragment = new PlayerListFragment();
        }

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // adapter is null after onDestroy; on resume the rows are redrawn so each star is re-read
        // from the host.
        if(adapter!=null) {
            getListView().invalidateViews();
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // set divider for player list
        getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.team_primary)));
        getListView().setDividerHeight(3);
        getListView().setPadding(50, 0, 25, 0);

        // fast scroll
        getListView().setFastScrollEnabled(true);
        // Fast scroll takes its sections from the adapter's SectionIndexer methods.
        getListView().setFastScrollAlwaysVisible(true);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;

        if (!(context instanceof FavPlayerInterface)) {
            // Attaching fails if the host does not implement the interface.
            throw new ClassCircularityError(context.toString()
                    + " must implement FavPlayerInterface");
        }

        listener = (FavPlayerInterface)context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext was set in onAttach, which the lifecycle runs before onCreate.
        inflater = LayoutInflater.from(mContext);
        players = new ArrayList<FavoritePlayer>();
        adapter = new PlayerListAdapter(mContext);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list before the reference is dropped.
        setListAdapter(null);
        adapter = null;
        inflater = null;
    }

    /**
     * The host keeps the favourites: it lists them, adds and removes them, tests membership by
     * player ID, and says whether the limit allows another.
     */
    public interface FavPlayerInterface {
        ArrayList<FavoritePlayer> getSelectedPlayers();
        void addFavoritePlayer(FavoritePlayer player);
        void removeFavoritePlayer(FavoritePlayer player);
        boolean containsFav(String playerID);
        boolean canAddMoreFav();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        FavoritePlayer player = players.get(position);
        // The holder was stored as the row's tag by getView.
        PlayerListAdapter.ViewHolder holder = (PlayerListAdapter.ViewHolder)v.getTag();

        // entries with id "-1" are section headers
        if(player.playerID.equals("-1")) return;


        // An existing favourite is removed. Otherwise the player is added only if canAddMoreFav
        // allows it, and if not a snackbar warns. The star is then set from containsFav, so it
        // shows what the host actually stored.
        if (listener != null) {
            if (listener.containsFav(player.playerID)) {
                listener.removeFavoritePlayer(player);
                holder.star.setVisibility(listener.containsFav(player.playerID) ? View.VISIBLE : View.INVISIBLE);
            } else if (listener.canAddMoreFav()) {
                if (!listener.containsFav(player.playerID)) {
                    listener.addFavoritePlayer(player);
                    holder.star.setVisibility(listener.containsFav(player.playerID) ? View.VISIBLE : View.INVISIBLE);
                }
            } else {
                Snackbar.make(getListView(), R.string.my_feed_max_player_warning, Snackbar.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Builds the fast-scroll index from the first letter of each last name, uppercased. For
     * example, names Adams, Baker, Allen give sections [A, B], sectionForPosition [0,1,0] and
     * positionForSection [0,1]. The section collections are cleared first, so each call rebuilds
     * the index from the given list.
     */
    public void setPlayers(ArrayList<FavoritePlayer> players) {
        this.players = players;
        sectionsMap.clear();
        sectionsList.clear();
        sectionForPosition.clear();
        positionForSection.clear();

        for (int i = 0; i < players.size(); i++) {
            String sectionPosition = players.get(i).lastName;
            // An empty last name adds no section.
            if (sectionPosition.length() > 0) {
                String header = sectionPosition.substring(0,1).toUpperCase();
                if (!sectionsMap.containsKey(header)) {
                    // The index is the map size before insertion, so initials get 0, 1, 2, and so
                    // on in the order they are first seen.
                    sectionsMap.put(header, sectionsMap.size());
                    sectionsList.add(header);
                }
            }
        }

        for (int i = 0; i < players.size(); i++) {
            String sectionPosition = players.get(i).lastName;
            if (sectionPosition.length() > 0) {
                String header = sectionPosition.substring(0, 1).toUpperCase();
                if (sectionsMap.containsKey(header)) {
                    sectionForPosition.add(sectionsMap.get(header));
                } else {
                    // Rows with no usable initial count as section 0.
                    sectionForPosition.add(0);
                }
            } else {
                sectionForPosition.add(0);
            }
        }

        // Zero-fills one slot per section so set() below can address every index.
        for (int i = 0; i < sectionsMap.size(); i++) {
            positionForSection.add(0);
        }

        // For each section this finds its first row. For example, Baker, Adams, Allen give
        // sections [B, A], sectionForPosition [0, 1, 1] and positionForSection [0, 1].
        for (int i = 0; i < sectionsMap.size(); i++) {
            for (int j = 0; j < players.size(); j++) {
                if (sectionForPosition.get(j) == i) {
                    positionForSection.set(i, j);
                    break;
                }
            }
        }

        // Attaches the adapter on the first call only, and later calls just refresh it.
        if (getListAdapter() == null) {
            setListAdapter(adapter);
        }

        getListView().invalidateViews();
        adapter.notifyDataSetChanged();
    }

    public void updateFavorites() {
        // Redraws rows so stars follow the host's current favourites; the rows themselves are
        // unchanged.
        getListView().invalidateViews();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the outer fragment's players, section tables, oldColors and listener.
     */
    public class PlayerListAdapter extends BaseAdapter implements SectionIndexer {
        Context mContext;
        LayoutInflater inflater;

        public PlayerListAdapter(Context context) {
            super();
            this.mContext = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return players.size();
        }

        @Override
        public Object getItem(int position) {
            return players.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The item is fetched first so both the new-view and recycled-view paths can fill the
            // holder.
            FavoritePlayer item = (FavoritePlayer) getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.player_list_item, parent, false);
                holder = new ViewHolder();
                holder.playerName = (TextView) convertView.findViewById(R.id.player_name);
                holder.star = (ImageView)convertView.findViewById(R.id.player_list_star);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Views are recycled between headers and players, so each branch sets text, color and
            // size again.
            if(!item.playerID.equals("-1")) {
                holder.playerName.setText(item.lastName + ", " + item.firstName);

                // Captured once, from the first player row drawn.
                if(oldColors==null) oldColors =  holder.playerName.getTextColors();
                holder.playerName.setTextColor(oldColors);
                holder.playerName.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            } else {
                holder.playerName.setText(item.lastName);
                holder.playerName.setTextColor(getResources().getColor(R.color.team_primary));
                // A header shows only lastName, in team_primary at 24sp, while player rows use
                // 16sp.
                holder.playerName.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
            }

            // Each row's star is asked of the host by playerID, header rows included.
            holder.star.setVisibility(listener.containsFav(item.playerID) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows report disabled, so ListView does not treat them as clickable items.
            return !((FavoritePlayer) getItem(position)).playerID.equals("-1");
        }

        @Override
        public Object[] getSections() {
            return sectionsList.toArray();
        }

        @Override
        public int getPositionForSection(int section) {
            // These look up the tables built in setPlayers, and ArrayList.get throws for an index
            // outside them.
            return positionForSection.get(section);
        }

        @Override
        public int getSectionForPosition(int position) {
            return sectionForPosition.get(position);
        }

        public class ViewHolder {
            public TextView playerName;
            public ImageView star;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes ListView check isEnabled for each row.
            return false;
        }
    }

}

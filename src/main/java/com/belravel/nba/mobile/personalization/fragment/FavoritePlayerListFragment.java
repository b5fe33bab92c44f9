/*
 * Shows the players the host currently holds as favourites, one row each with its star always
 * shown, and a tap on a row removes that player. The host context must implement
 * PlayerListFragment.FavPlayerInterface, which is checked in onAttach. The lifecycle runs onAttach
 * before onCreate, so onCreate can build the inflater from the stored context. updateFavorites
 * swaps in the host's selection and attaches the adapter on its first call. The adapter reads the
 * outer players field on every call, so a swapped list shows on the next refresh.
 */
package com.belravel.nba.mobile.personalization.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;

import java.util.ArrayList;

public class FavoritePlayerListFragment extends ListFragment {

    /**
     * Cached in a static field, so getInstance hands back the same fragment on every call after
     * the first.
     */
    private static Fragment fragment;
    private LayoutInflater inflater;
    private FavoritePlayerAdapter adapter;
    private ArrayList<FavoritePlayer> players;
    private Context mContext;
    private PlayerListFragment.FavPlayerInterface listener;

    public static Fragment getInstance(){
        if (fragment == null) {
            fragment = new FavoritePlayerListFragment();
        }

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The divider uses the team_primary color at 3 px, and the padding is 50 px on the left
        // and right.
        getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.team_primary)));
        getListView().setDividerHeight(3);
        getListView().setPadding(50, 0, 50, 0);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Rows map one-to-one onto players, because getCount returns players.size(), so position
        // indexes the list directly.
        FavoritePlayer player = players.get(position);
        // The host is told first so its selection changes, and then the entry is dropped from the
        // local list that the adapter draws from.
        listener.removeFavoritePlayer(player);
        players.remove(player);

        // The views are invalidated and the adapter notified so the removed row disappears at
        // once.
        getListView().invalidateViews();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        if (!(context instanceof PlayerListFragment.FavPlayerInterface)) {
            throw new ClassCastException("Parent must implement SelectPlayerInterface");
        }

        listener = (PlayerListFragment.FavPlayerInterface)context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        players = new ArrayList<>();
        adapter = new FavoritePlayerAdapter();
        // mContext was stored in onAttach, which the lifecycle runs before onCreate.
        inflater = LayoutInflater.from(mContext);
    }

    public void updateFavorites() {
        // This does nothing while detached, because onDetach nulls listener.
        if (listener!=null) {
            // Replaces the list reference, so later clicks and getView calls work on the host's
            // list.
            players = listener.getSelectedPlayers();

            // The first call attaches the adapter and later calls only refresh it.
            if (getListAdapter() == null) {
                setListAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
                getListView().invalidateViews();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setListAdapter(null);
        adapter = null;
        inflater = null;
        mContext = null;
    }

    /**
     * Every method reads the outer players field, so it always reflects the current list
     * reference.
     */
    private class FavoritePlayerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return players.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // A recycled convertView is reused, and otherwise player_list_item is inflated without
            // attaching it to parent.
            if (v == null) {
                v = inflater.inflate(R.layout.player_list_item, parent, false);
            }

            FavoritePlayer player = players.get(position);

            if (player != null) {
                // name
                TextView playerName = v.findViewById(R.id.player_name);
                // For example, lastName "Adams" and firstName "Ray" give "Adams, Ray".
                String playerInfo = player.lastName + ", "+ player.firstName;
                playerName.setText(playerInfo);

                // set selected star
                ImageView selected = v.findViewById(R.id.player_list_star);
                // Every row here is a favourite, so the star is always made visible.
                selected.setVisibility(View.VISIBLE);
            }

            return v;
        }

    }
}

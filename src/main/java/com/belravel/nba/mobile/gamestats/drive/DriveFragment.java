/*
 * Fragment form of the drives list: it loads DriveStatsData through GameLoadingFragment using
 * loader type 3 and shows quarter rows, each followed by its drives. The game id arrives through
 * the arguments bundle. Views are bound in onCreateView and released in onDestroyView.
 * loadWithNode stores the parsed data and populate rebuilds the rows from it, switching between
 * the list and a no-data message. Tapping a row opens PlaysActivity for that drive.
 */
package com.belravel.nba.mobile.gamestats.drive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.drive.data.Drive;
import com.belravel.nba.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nba.mobile.gamestats.drive.data.Quarter;
import com.belravel.nba.mobile.gamestats.drive.list.DriveAdapter;
import com.belravel.nba.mobile.gamestats.drive.list.DriveRow;
import com.belravel.nba.mobile.gamestats.drive.play.PlaysActivity;
import com.belravel.nba.mobile.gamestats.fragment.GameLoadingFragment;

import java.util.ArrayList;

public class DriveFragment extends GameLoadingFragment<DriveStatsData> implements AdapterView.OnItemClickListener {
    /**
     * Handed to the base constructor to pick which feed this fragment loads.
     */
    private static final int LOADER_TYPE_DRIVE_STATS = 3;
    private Unbinder unbinder;

    @BindView(R.id.list)
    ListView list;

    @BindView(R.id.list_view_unavailable_text)
    TextView mNoContentText;

    private String gameId;

    private DriveAdapter listAdapter;

    public DriveFragment() {
        super(LOADER_TYPE_DRIVE_STATS);
    }

    /**
     * Stores the id with putSerializable, which getString can still read back because the value is
     * a String.
     */
    public static Fragment newInstance(String gameId) {
        Bundle args = new Bundle();
        args.putSerializable("ARG_GAME_ID", gameId);

        DriveFragment driveFragment = new DriveFragment();
        driveFragment.setArguments(args);

        return driveFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, which holds when the fragment is created through
        // newInstance.
        gameId = getArguments().getString("ARG_GAME_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before list is used below; the returned Unbinder is kept so
        // onDestroyView can clear the bindings.
        View view = inflater.inflate(R.layout.list_loading_activity, container, false);
        unbinder = ButterKnife.bind(this, view);

        ArrayList<DriveRow> items = new ArrayList<>();
        listAdapter = new DriveAdapter(getContext(), items);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        DriveRow clicked = (DriveRow) adapterView.getItemAtPosition(index);
        Drive drive = clicked.drive;

        // The context is null once the fragment is detached, and in that case the tap is dropped
        // instead of starting the activity.
        Context context = getContext();
        if (context != null) {
            Intent i = new Intent(context, PlaysActivity.class);
            i.putExtra("plays activity extra drive id", drive.id);

            super.startActivity(i);
        }
    }

    /**
     * Both visibilities are set in each branch because shouldAutoupdate lets this run repeatedly,
     * and an update can move between empty and non-empty data.
     */
    @Override
    protected void populate(int type) {
        // An empty quarter list hides the list and shows the no-data drive message; otherwise the
        // rows are rebuilt in full, each quarter followed by its drives.
        if (getData().quarters.isEmpty()) {
            mNoContentText.setVisibility(View.VISIBLE);
            mNoContentText.setText(R.string.no_data_drive);
            list.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.VISIBLE);
            mNoContentText.setVisibility(View.GONE);
            ArrayList<DriveRow> items = new ArrayList<>();
            for (Quarter q : getData().quarters) {
                items.add(new DriveRow(q));

                for (Drive d : q.drives) {
                    items.add(new DriveRow(d));
                }
            }
            listAdapter.setItems(items);
            list.invalidateViews();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The parsed data replaces any earlier data, and populate then reads it through getData().
     */
    @Override
    protected void loadWithNode(int type, Node node) {
        setData(new DriveStatsData(node, mGameId));
    }

    @Override
    public String getAnalyticsMinorString() {
        // Falls back to the arguments when the id has not been read yet, for example if analytics
        // asks before onCreate.
        if (TextUtils.isEmpty(gameId)) {
            Bundle args = getArguments();
            if (args != null) {
                gameId = args.getString("ARG_GAME_ID");
            }
        }
        return gameId;
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gs_drive;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_DRIVE;
    }

    /**
     * Always true, so the drive list keeps refreshing while shown.
     */
    @Override
    public boolean shouldAutoupdate() {
        return true;
    }
}

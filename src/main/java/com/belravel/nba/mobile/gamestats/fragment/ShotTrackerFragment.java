package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.shottracker.ShotTrackerTable;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerShot;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerTeam;

import java.util.ArrayList;

/**
 * A game's shot chart: one team's shots (away or home) placed on the court, made and missed, for
 * the periods toggled on (all periods when none is), with the count of made and missed shots.
 */
public class ShotTrackerFragment extends GameLoadingFragment<ShotTrackerData> {

    public static final String TAG = "ShotTrackerFragment";
    private static final int TYPE = 235;

    FontButton buttonAway, buttonHome;
    FontButton button1st, button2nd, button3rd, button4th, buttonOT;
    ImageView shotCourtImage;
    AbsoluteIconView shotCourt;
    ShotTrackerTable table;
    TextView flowPreviewText;

    private Unbinder unbinder;
    private boolean showHome;

    public ShotTrackerFragment() {
        super(TYPE);
    }

    public static Fragment newInstance(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_GAME_ID, gameId);
        Fragment fragment = new ShotTrackerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.shot_tracker_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        button1st.setTag("1");
        button2nd.setTag("2");
        button3rd.setTag("3");
        button4th.setTag("4");
        buttonOT.setTag("OT");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void loadWithNode(int type, Node node) {
        setData(new ShotTrackerData(node, mGameId));
    }

    @Override
    protected void populate(int type) {
        super.populate(type);
        if (type == TYPE && getData() != null) {
            showShots();
        }
        Fragment parent = getParentFragment();
        if (parent instanceof LoadingCompleteListener)
            ((LoadingCompleteListener) parent).onLoadingComplete(TAG);
    }

    void onClickAwayTeam() {
        showHome = false;
        showShots();
    }

    void onClickHomeTeam() {
        showHome = true;
        showShots();
    }

    void toggleButtonClicked(View button) {
        button.setSelected(!button.isSelected());
        showShots();
    }

    private void showShots() {
        ShotTrackerData data = getData();
        if (data == null || shotCourt == null)
            return;

        ShotTrackerTeam team = showHome ? data.homeTeam : data.awayTeam;
        buttonAway.setText(data.awayTeam.name);
        buttonHome.setText(data.homeTeam.name);
        buttonAway.setSelected(!showHome);
        buttonHome.setSelected(showHome);

        ArrayList<String> periods = new ArrayList<>();
        for (View b : new View[] {button1st, button2nd, button3rd, button4th, buttonOT}) {
            if (b.isSelected()) periods.add((String) b.getTag());
        }

        ArrayList<ShotTrackerShot> shown = new ArrayList<>();
        shotCourt.clearIcons();
        for (ShotTrackerShot shot : team.shots) {
            if (!periods.isEmpty() && !periods.contains(shot.period))
                continue;
            shown.add(shot);
            shotCourt.addIcon(shot.type == ShotTrackerShot.Type.MAKE ? R.drawable.tracker_make_mob : R.drawable.tracker_miss_mob, shot.x, shot.y);
        }
        shotCourt.invalidate();
        table.setShots(shown);
        flowPreviewText.setVisibility(team.shots.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_TRACKER;
    }
}

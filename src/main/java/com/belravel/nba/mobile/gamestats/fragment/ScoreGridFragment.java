package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.squareup.picasso.Picasso;

/**
 * The game's score by period: a row per team (away first) with its score in each period, overtime
 * when played, and the final total. Before the game it shows both teams with the start instead.
 */
public class ScoreGridFragment extends GameLoadingFragment<BoxScoreData> {

    public static final String TAG = "ScoreGridFragment";
    private static final int TYPE = 237;

    TableLayout mScoreGridView;
    View mScheduleItemView;
    View mHomeScores, mAwayScores;
    TextView mGameState;
    TextView mHeader1, mHeader2, mHeader3, mHeader4, mHeaderOverTime, mHeaderFinal;
    ImageView mScheduleItemLogoLeft, mScheduleItemLogoRight;
    TextView gameStatsNFLInfo;
    CardView gameStatsNFLInfoCard;

    private Unbinder unbinder;

    public ScoreGridFragment() {
        super(TYPE);
    }

    public static Fragment newInstance(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_GAME_ID, gameId);
        Fragment fragment = new ScoreGridFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.score_grid_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void loadWithNode(int type, Node node) {
        setData(new BoxScoreData(node, mGameId));
    }

    @Override
    protected void populate(int type) {
        super.populate(type);
        BoxScoreData box = getData();
        if (type == TYPE && box != null && mScoreGridView != null) {
            if (box.box_state == BoxScoreData.BoxState.PREVIEW || box.boxData == null) {
                populateSchedule(box);
            } else {
                populateGrid(box, box.boxData);
            }
            boolean nflInfo = Config.isNFLApp() && !TextUtils.isEmpty(box.detail);
            gameStatsNFLInfo.setText(box.detail);
            gameStatsNFLInfoCard.setVisibility(nflInfo ? View.VISIBLE : View.GONE);
        }
        Fragment parent = getParentFragment();
        if (parent instanceof LoadingCompleteListener)
            ((LoadingCompleteListener) parent).onLoadingComplete(TAG);
    }

    private void populateSchedule(BoxScoreData box) {
        mScoreGridView.setVisibility(View.GONE);
        mScheduleItemView.setVisibility(View.VISIBLE);
        format.formatTextView(mScheduleItemView, R.id.schedule_item_left_team, box.awayTeam.name);
        format.formatTextView(mScheduleItemView, R.id.schedule_item_left_team_record, box.awayTeam.record);
        format.formatTextView(mScheduleItemView, R.id.schedule_item_right_team, box.homeTeam.name);
        format.formatTextView(mScheduleItemView, R.id.schedule_item_right_team_record, box.homeTeam.record);
        mGameState.setText(box.date_formatted + ", " + box.time_formatted);
        loadLogo(box.awayTeam, mScheduleItemLogoLeft);
        loadLogo(box.homeTeam, mScheduleItemLogoRight);
    }

    private void loadLogo(BoxScoreTeam team, ImageView into) {
        String url = LogoFactory.logoUrl(team.triCode, LogoFactory.BackgroundType.LIGHT);
        if (!TextUtils.isEmpty(url))
            Picasso.get().load(url).into(into);
    }

    private void populateGrid(BoxScoreData box, BoxScoreBoxData grid) {
        mScheduleItemView.setVisibility(View.GONE);
        mScoreGridView.setVisibility(View.VISIBLE);
        mGameState.setText(grid.state);

        BoxScoreBoxPeriod.Column[] columns = {BoxScoreBoxPeriod.Column.ONE, BoxScoreBoxPeriod.Column.TWO,
                BoxScoreBoxPeriod.Column.THREE, BoxScoreBoxPeriod.Column.FOUR, BoxScoreBoxPeriod.Column.OT,
                BoxScoreBoxPeriod.Column.TOTAL};
        TextView[] headers = {mHeader1, mHeader2, mHeader3, mHeader4, mHeaderOverTime, mHeaderFinal};
        int[] cells = {R.id.score_grid_one, R.id.score_grid_two, R.id.score_grid_three, R.id.score_grid_four,
                R.id.score_grid_overtime, R.id.score_grid_final};

        format.formatTextView(mAwayScores, R.id.score_grid_team, box.awayTeam.triCode);
        format.formatTextView(mHomeScores, R.id.score_grid_team, box.homeTeam.triCode);
        for (int i = 0; i < columns.length; i++) {
            BoxScoreBoxPeriod period = grid.periods.get(columns[i]);
            // A column the game has no score for (e.g. overtime not played) is hidden.
            int visibility = period == null ? View.GONE : View.VISIBLE;
            headers[i].setVisibility(visibility);
            mAwayScores.findViewById(cells[i]).setVisibility(visibility);
            mHomeScores.findViewById(cells[i]).setVisibility(visibility);
            if (period != null) {
                headers[i].setText(period.name);
                format.formatTextView(mAwayScores, cells[i], period.away);
                format.formatTextView(mHomeScores, cells[i], period.home);
            }
        }
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }
}

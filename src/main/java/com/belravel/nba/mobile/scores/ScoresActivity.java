/*
 * Shows one week of scores as a list of day headers, each followed by its games, and pages to the
 * previous or next week. onCreate reads the scores config, populateViews wires the list and the
 * two paging arrows, loadWithNode parses a loaded node into ScoresData, and populate flattens that
 * into rows for ScoreAdapter. weekId, returned by getLoadingId, picks which week is loaded, and a
 * paging tap sets it and calls refresh. Logo callbacks find a game's row by the game id tag that
 * the adapter puts on each score view.
 */
package com.belravel.nba.mobile.scores;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar.Position;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache.ImageCacheListener;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.schedule.TeamListActivity;
import com.belravel.nba.mobile.scores.data.Day;
import com.belravel.nba.mobile.scores.data.Game;
import com.belravel.nba.mobile.scores.data.ScoresData;
import com.belravel.nba.mobile.scores.list.ScoreAdapter;
import com.belravel.nba.mobile.scores.list.ScoreRow;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.LogoFactory.BackgroundType;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

public class ScoresActivity extends LoadingActivity implements OnItemClickListener, ImageCacheListener {

    private ListView list;
    private ScoreAdapter listAdapter;

    private TextView week_label;
    private View pageLeft;
    private View pageRight;

    private ScoresData data;
    /**
     * Empty until the first page tap; after that it holds the previous or next id taken from the
     * loaded WeekData.
     */
    private String weekId = "";

    /**
     * Set on a page tap and cleared in populate, so further taps are ignored while one week is
     * loading.
     */
    private boolean scores_loading;
    private boolean standalone;

    private String title;

    private View titlebarLeft;
    private View titlebarRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // standalone and title are read before super.onCreate, so they are already set if the base
        // class calls populateTitlebar during it.
        Node config = ConfigLoader.retrieveConfig("scores_config");
        standalone = config.getBooleanChildWithName("Standalone");
        title = config.getTextForChild("Title");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.scores_activity);
        list = (ListView) findViewById(R.id.list);
        listAdapter = new ScoreAdapter(this);

        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);

        pageLeft = findViewById(R.id.week_selecter_prev);
        pageLeft.setOnClickListener(this);
        pageRight = findViewById(R.id.week_selecter_next);
        pageRight.setOnClickListener(this);
        week_label = (TextView) findViewById(R.id.week_selecter_text);
    }

    @Override
    protected void loadWithNode(Node node) {
        data = new ScoresData(node);
    }

    @Override
    protected String getLoadingId() {
        return weekId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In canned mode rows do not open game stats.
        if (Config.CANNED)
            return;
        // Headers are disabled by the adapter, so position points at a game row; for rows [day,
        // game, game] a tap at position 2 opens the second game.
        ScoreRow row = listAdapter.itemAtIndex(position);
        Intent intent = new Intent(this, GameStatsTabActivity.class);
		intent.putExtra("Game stats tab activity extra game id", row.game.game_id);
		super.startActivity(intent);
    }

    @Override
    protected void populate() {
        DLog.v("Calling populate()");
        ArrayList<ScoreRow> rows = new ArrayList<ScoreRow>();
        
        // Each day adds a header row and then one row per game: two days with two and one games
        // give five rows, header, game, game, header, game.
        for(Day d : data){
            rows.add(new ScoreRow(d));
            for(Game g : d){
                DLog.v("Adding a day");
                rows.add(new ScoreRow(g));
            }
        }

        listAdapter.setItems(rows);
        list.invalidateViews();

        week_label.setText(data.week);
        // Clearing the flag here lets the paging arrows work again once the new week is shown.
        scores_loading = false;
        super.hideSpinner();
    }

    @Override
    public void onClick(View v) {
        // titlebarRight stays null unless the segmented buttons were built, and equals on null is
        // false, so this only matches in that layout.
        if (v.equals(titlebarRight)) {
            setSegButtons(Position.RIGHT);
            NavigationManager.replaceTopActivity(this, new Intent(this, TeamListActivity.class));
        }

        if (v.equals(pageLeft)) {
            // An empty previous id means there is no earlier week, so the tap does nothing; data
            // is null until the first load.
            if (!scores_loading && data != null && data.weeks.previous.length() > 0) {
                scores_loading = true;
                weekId = data.weeks.previous;
                super.showSpinner();
                refresh(true, false);
            }
        } else if (v.equals(pageRight)) {
            if (!scores_loading && data != null && data.weeks.next.length() > 0) {
                scores_loading = true;
                weekId = data.weeks.next;
                super.showSpinner();
                refresh(true, false);
            }
        }
        // super.onClick runs for every view, including the arrows and the segmented buttons.
        super.onClick(v);
    }

    @Override
    public synchronized void onImageRetreived(String url, final Bitmap image, Object item) {
        if (item instanceof Game) {
            Game game = (Game)item;
            final View row = list.findViewWithTag(game.game_id);

            final int id = url.equals(LogoFactory.logoUrl(game.away_team.triCode, BackgroundType.LIGHT)) ? R.id.schedule_item_logo_left : R.id.schedule_item_logo_right;
            runOnUiThread(new Runnable() {

				public void run() {
					if(row == null || image == null)
						return;
					format.formatImageView(row, id, image);
					format.setViewVisibility(row, id, View.VISIBLE);
				}

            });
        }
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // In the CFL app, unless the scores screen is configured standalone, the title is replaced
        // by two segmented buttons: left, selected here, is this screen, and right swaps in the
        // team list.
        if (Config.isCFLApp() && !standalone) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            View segmentedButtons = inflate.inflate(R.layout.cfl_schedule_titlebar_buttons, null);
            titlebar.setCenterView(segmentedButtons);
            titlebarLeft = segmentedButtons.findViewById(R.id.button_segmented_left);
            titlebarLeft.setOnClickListener(this);
            titlebarRight = segmentedButtons.findViewById(R.id.button_segmented_right);
            titlebarRight.setOnClickListener(this);
            setSegButtons(Position.LEFT);
        } else {
			setTitle(title);
        }
    }

    /**
     * Only called after populateTitlebar has built the segmented buttons; any other position
     * leaves them unchanged.
     */
    private void setSegButtons(Position p) {
        switch (p) {
			case LEFT:
				titlebarLeft.setSelected(true);
				titlebarRight.setSelected(false);
				break;

			case RIGHT:
				titlebarLeft.setSelected(false);
				titlebarRight.setSelected(true);
				break;

			default:
				break;
        }
    }

    @Override
	public boolean shouldAutoupdate() {
		return true;
    }

    @Override
    protected boolean usesRefreshButton() {
        return true;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_scores;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_SCORES;
    }
}

/*
 * Shows a team's game list as the draw half of the squad/draw pair. loadWithNode parses the loaded
 * node into ScheduleData. populate then flattens that data into list rows, attaches the adapter
 * and enables the title bar buttons. Tapping a final or scheduled game opens its stats screen,
 * chosen by which app Config reports, and logo images delivered through the image cache callback
 * are drawn into the matching game row.
 */
package com.belravel.nba.mobile.statistics.team;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.schedule.data.GameSection;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.schedule.list.ScheduleListAdapter;
import com.belravel.nba.mobile.gamestats.schedule.list.ScheduleRow;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

public class DrawActivity extends Aukland9sTeamActivity implements ImageCache.ImageCacheListener, AdapterView.OnItemClickListener, View.OnClickListener {
    
    public static String EXTRA_TEAM_ID;

    private ListView list;
    private ArrayListAdapter<ScheduleRow> listAdapter;
    private ScheduleData data;

    @Override
    protected void loadWithNode( Node node ) {
        this.data = new ScheduleData( node );
    }

    @Override
    protected void populate() {
        // Prepare data
        ArrayList<ScheduleRow> items = new ArrayList<ScheduleRow>();
        // Each section adds a header row followed by one row per game, so two sections with three
        // and one games give six rows in that order. Because of this, a row's index equals the
        // list position that onItemClick receives.
        for( GameSection section : this.data ){
            items.add( new ScheduleRow(section) );
            for( ScheduleGame game : section ){
                items.add( new ScheduleRow( game, this.data.client ) );
            }
        }
        
      // Instantiate list
        this.setContentView(R.layout.list_loading_activity);
        this.list = (ListView)this.findViewById(R.id.list);
        // The adapter starts with an empty list and then receives the prepared rows through
        // setItems.
        this.listAdapter = new ScheduleListAdapter(this, new ArrayList<ScheduleRow>(), this.mainHandler, this);
        this.listAdapter.setItems(items);
        this.list.setAdapter(this.listAdapter);
        this.list.invalidateViews();
        this.list.setOnItemClickListener(this);        
        enableTitlebarButtons();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        final ScheduleRow row = listAdapter.itemAtIndex(position);
        // Only final and scheduled game rows open anything; section headers and other row types
        // are ignored.
        switch (row.type){
        case GAME_FINAL:    
        case GAME_SCHEDULED:
            Intent intent;
            // NHL/AHL and NBA/WNBA/NBL builds both open GameStatsTabActivity with the game id and
            // selected type 0. Any other build opens BoxScoreActivity, which takes the id under a
            // different extra key.
            if ( Config.isNHLApp() || Config.isAHLApp() )
            {
                intent = new Intent(this,GameStatsTabActivity.class);
                intent.putExtra("Game stats tab activity extra game id", row.game.id);
                intent.putExtra("Game stats tab activity extra selected type", 0);
                super.startActivity(intent);
            }
            else if ( Config.isNBAFeature() || Config.isWNBAApp() || Config.isNBLApp()) {
                intent = new Intent(this,GameStatsTabActivity.class);
                intent.putExtra("Game stats tab activity extra game id", row.game.id);
                intent.putExtra("Game stats tab activity extra selected type", 0);
                super.startActivity(intent);
            }
            else {
                intent = new Intent(this,BoxScoreActivity.class);
                intent.putExtra("Gametracker activity extra game id", row.game.id);
                super.startActivity(intent);
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public synchronized void onImageRetreived( final String url, final Bitmap image, Object tag ) {
        // If this is a game row, place the logo in that game's view
        if( tag instanceof ScheduleGame ){
            final ScheduleGame keyGame = (ScheduleGame) tag;
            // The row is found by a view tag equal to the game id. When no such view is in the
            // list, or the image is null, the callback does nothing.
            View row_root = this.list.findViewWithTag(keyGame.id);
            if( row_root != null && image != null ){
                String opponent_logo = LogoFactory.logoUrl( keyGame.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
                // The opponent's LIGHT-background logo goes left for a home game and right for an
                // away game, and any other URL takes the opposite slot. For example, a home game's
                // other logo lands in schedule_item_logo_right.
                int logo_id = url.equals(opponent_logo) ? keyGame.home ? R.id.schedule_item_logo_left : R.id.schedule_item_logo_right : keyGame.home ? R.id.schedule_item_logo_right : R.id.schedule_item_logo_left;
                format.formatImageView(row_root, logo_id, image);
                format.setViewVisibility(row_root, logo_id, View.VISIBLE );
            }
        }
    }

    @Override
    protected int getLoadingPath(){
        return R.string.LOADING_PATH_TEAM_GAME_LIST;
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public String selectedType() {
        // Makes the base class highlight the right button and switch only when the left button is
        // tapped.
        return "DRAW";
    }

}

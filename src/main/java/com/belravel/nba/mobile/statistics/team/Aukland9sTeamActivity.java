/*
 * Shared base for a team's squad and draw screens, which are sibling loading activities switched
 * by a two-button segmented title bar. The team id arrives as the EXTRA_ID intent extra and is
 * passed on unchanged when switching. Subclasses name their own view through selectedType. Both
 * buttons start disabled until a subclass calls enableTitlebarButtons, and tapping the other
 * view's button replaces the top activity with the sibling activity.
 */
package com.belravel.nba.mobile.statistics.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;

/**
*
* Base activity that toggles between the squad and draw views.
* 
*/
public abstract class Aukland9sTeamActivity extends LoadingActivity {
    
    /**
     * Intent key for the team id. It is read in onCreate and written when switching, so both
     * activities agree on it.
     */
    public static String EXTRA_ID = "Team Id";
    
    private String teamId;
    
    private TextView titlebarButtonLeft;
    private TextView titlebarButtonCenter;
    private TextView titlebarButtonRight;

    @Override
    protected void onCreate( Bundle state ){
        // Set before super.onCreate so that any overrides the superclass runs during creation
        // already see the id.
        this.teamId = this.getIntent().getStringExtra(EXTRA_ID);
        super.onCreate(state);
    }
    
    @Override
    protected void populateTitlebar(){
        super.populateTitlebar();
        // Inflate the custom titlebar view.
        View custom_view = inflate.inflate(R.layout.gamestats_activity_titlebar_segmented, null);
        
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titlebar.setCenterView(custom_view);
        
        // Setup button for squad
        titlebarButtonLeft = (TextView)custom_view.findViewById(R.id.gamestats_activity_titlebar_segmented_left);
        titlebarButtonLeft.setText("SQUAD");
        titlebarButtonLeft.setOnClickListener(this);
        // Both buttons stay disabled until a subclass calls enableTitlebarButtons, which
        // DrawActivity does at the end of populate.
        titlebarButtonLeft.setEnabled(false);
        
        // Center button is not used
        titlebarButtonCenter = (TextView)custom_view.findViewById(R.id.gamestats_activity_titlebar_segmented_center);
        titlebarButtonCenter.setVisibility( View.GONE);
        
        // Setup button for draw
        titlebarButtonRight = (TextView)custom_view.findViewById(R.id.gamestats_activity_titlebar_segmented_right);
        titlebarButtonRight.setText("DRAW");
        titlebarButtonRight.setOnClickListener(this);
        titlebarButtonRight.setEnabled(false);
        
        String titlebarType = selectedType();
        setSegButtons(titlebarType);
    }
    
    protected void enableTitlebarButtons(){
        titlebarButtonLeft.setEnabled(true);
        titlebarButtonRight.setEnabled(true);
    }
    
    @Override
    protected boolean usesRefreshButton(){
        return true;
    }
    
    @Override
    protected boolean loadRequired(){
        return true;
    }
    
    @Override
    protected String getLoadingId(){
        // A missing extra gives the empty string rather than null.
        return this.teamId == null ? "" : this.teamId;
    }
    
    private void setSegButtons( String type ){
        // Only "SQUAD" selects the left button; every other value, "DRAW" included, selects the
        // right one.
        if( type.equals("SQUAD")){
            titlebarButtonLeft.setSelected(true);
            titlebarButtonRight.setSelected(false);
        } else {
            titlebarButtonLeft.setSelected(false);
            titlebarButtonRight.setSelected(true);
        }
    }

    @Override
    public void onClick( View view){
        DLog.v("In Aukland9sTeamActivity onClick");
        String titlebarType = selectedType();
        
        // Switching happens only when the tapped button belongs to the other view. A tap on the
        // current view's button falls through to super.onClick alone.
        if( view.equals(titlebarButtonLeft) && titlebarType.equals("DRAW")){
            setSegButtons("SQUAD");
            Intent intent = new Intent(this, SquadActivity.class);
            intent.putExtra(EXTRA_ID, this.teamId);
            NavigationManager.replaceTopActivity(this, intent);
        } else if( view.equals(titlebarButtonRight) && titlebarType.equals("SQUAD")){
            setSegButtons("DRAW");
            Intent intent = new Intent(this, DrawActivity.class);
            intent.putExtra(EXTRA_ID, this.teamId);
            NavigationManager.replaceTopActivity(this, intent);
        }
        super.onClick(view);
    }
    
    public abstract String selectedType();

}

package com.belravel.nba.mobile.home;

import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.util.ImageCacheSetter;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import java.util.ArrayList;

public class HomeActivity extends GeoFencedVenueActivity
	implements View.OnClickListener, AdapterView.OnItemClickListener,
		ImageCache.ImageCacheListener
{
	public static boolean TAP_TEXT_ENABLED = false;
    
    private ListView list;
    private HomeData homeData;

    private String leftGameId = null;
    
    // Fills the headline box score: logos, scores, game state, matchup text, goal lists and stat leader buttons
    private void updateBox(View boxView, BoxScoreData data, ArrayList<TextView> statButtons) {
    	TextView matchup = (TextView)boxView.findViewById(R.id.headline_score_bar_matchup);
		
		// This app ID takes its own layout path. Nothing below runs for it, including the stat
		// picker wiring.
		if ("NBA_CLE".equals(Config.APP_ID)){
			updateCleBox(boxView, data, statButtons);
			return;
		}
		
		switch (data.box_state){
		case PREVIEW: {
		    // The stat picker and leaders are shown here for every app except MLS.
		    if(!Config.isMLSApp()) {
		        boxView.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);		        
		        boxView.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
		    }
		    
    		final ImageView logo_away = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_away);
    		logo_away.setVisibility(View.VISIBLE);
    		final ImageView logo_home = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_home);
    		logo_home.setVisibility(View.VISIBLE);
    		boxView.findViewById(R.id.headline_score_bar_score_away_view).setVisibility(View.GONE);
    		boxView.findViewById(R.id.headline_score_bar_score_home_view).setVisibility(View.GONE);
    		boxView.findViewById(R.id.headline_score_bar_to_away).setVisibility(View.VISIBLE);
    		boxView.findViewById(R.id.headline_score_bar_to_home).setVisibility(View.VISIBLE);
    		
    		// For NCAA, the matchup line names only the opponent, from the perspective of the team
    		// marked by isHome. Logos load from URLs rather than by tri-code.
    		if (Config.isNCAAApp()){
    			if (data.isHome)
        			matchup.setText("vs. " + data.awayTeam.name);
        		else
        			matchup.setText("@ " + data.homeTeam.name);
    			DLog.v("BOX_TEST", data.awayTeam.name + " @ " + data.homeTeam.name);
    			setNetworkIcon(logo_home, data.homeTeam.logoUrl);
                setNetworkIcon(logo_away, data.awayTeam.logoUrl);
    		} else {
    			if (Config.isNRLApp()){
    			    matchup.setText(data.awayTeam.triCode + " v " + data.homeTeam.triCode);
    			} else {
    			    matchup.setText(data.awayTeam.triCode + " @ " + data.homeTeam.triCode);
    			}
                // Logos are requested on the dark background variant. They are delivered through
                // mainHandler into each ImageView.
                LogoFactory.logoForTriCode(data.homeTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(logo_home), null);
                LogoFactory.antiAliasLogo(logo_home);
                LogoFactory.logoForTriCode(data.awayTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(logo_away), null);
                LogoFactory.antiAliasLogo(logo_away);
    		}
    		
    		
    		TextView stateline = (TextView)boxView.findViewById(R.id.headline_score_bar_line);
    		// Before tipoff, the state line shows the scheduled date and time instead of
    		// game_state.
    		stateline.setText(data.date_formatted + ", " + data.time_formatted);
    		LinearLayout away_to = (LinearLayout)boxView.findViewById(R.id.headline_score_bar_to_dots_away);
    		// Timeout dots are hidden before the game starts.
    		away_to.setVisibility(View.GONE);
    		LinearLayout home_to = (LinearLayout)boxView.findViewById(R.id.headline_score_bar_to_dots_home);
    		home_to.setVisibility(View.GONE);
    		
    		if (Config.isWNBAApp()){
    		    boxView.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);
                boxView.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
    		}
    		
    		break;
		}
		case FINAL:
		case CURRENT:
			if(Config.isMLSApp()) {
		        
			    // For MLS, in-game and final boxes use separate "_final" logo views. The preview
			    // logo views are hidden so only one pair shows.
			    ImageView logo_away = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_away_final);
	            findViewById(R.id.headline_score_bar_logo_away_final).setVisibility(View.VISIBLE);
			    boxView.findViewById(R.id.headline_score_bar_logo_away).setVisibility(View.GONE);
	            ImageView logo_home = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_home_final);
	            findViewById(R.id.headline_score_bar_logo_home_final).setVisibility(View.VISIBLE);
	            boxView.findViewById(R.id.headline_score_bar_logo_home).setVisibility(View.GONE);
	            
	            LogoFactory.logoForTriCode(data.homeTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(logo_home), null);
	            LogoFactory.antiAliasLogo(logo_home);
	            
	            LogoFactory.logoForTriCode(data.awayTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(logo_away), null);
	            LogoFactory.antiAliasLogo(logo_away);
	            
		    } else {
			// Outside MLS, logos give way to the score views once the game has started.
			ImageView logo_away = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_away);
			logo_away.setVisibility(View.GONE);
			ImageView logo_home = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_home);
			logo_home.setVisibility(View.GONE);
		        }
			
			
			boxView.findViewById(R.id.headline_score_bar_score_away_view).setVisibility(View.VISIBLE);
			boxView.findViewById(R.id.headline_score_bar_score_home_view).setVisibility(View.VISIBLE);
			
            // Timeout slots keep their space but are blank once the game is final. INVISIBLE
            // rather than GONE leaves the score bar layout unchanged.
            boxView.findViewById(R.id.headline_score_bar_to_away).setVisibility(data.box_state == BoxScoreData.BoxState.CURRENT ? View.VISIBLE : View.INVISIBLE);
            boxView.findViewById(R.id.headline_score_bar_to_home).setVisibility(data.box_state == BoxScoreData.BoxState.CURRENT ? View.VISIBLE : View.INVISIBLE);
			
    		((TextView)boxView.findViewById(R.id.headline_score_bar_score_away)).setText(data.awayTeam.score);
    		((TextView)boxView.findViewById(R.id.headline_score_bar_score_home)).setText(data.homeTeam.score);
    		((TextView)boxView.findViewById(R.id.headline_score_bar_line)).setText(data.game_state);
    		
    		if (!Config.isNRLApp()){
    		    matchup.setText(data.awayTeam.triCode + " @ " + data.homeTeam.triCode);
    		} else {
    		    matchup.setText(data.awayTeam.triCode + " v " + data.homeTeam.triCode);
    		}
    		
    		LinearLayout away_dots = (LinearLayout)boxView.findViewById(R.id.headline_score_bar_to_dots_away);
    		LinearLayout home_dots = (LinearLayout)boxView.findViewById(R.id.headline_score_bar_to_dots_home);
    		// Timeout dots are filled per team from that team's remaining timeouts.
    		this.getTimeouts(away_dots, data.awayTeam.timeouts);
    		this.getTimeouts(home_dots, data.homeTeam.timeouts);
    		
    		// For NCAA, this overrides the tri-code matchup set above with full team names at
    		// 24sp.
    		if (Config.isNCAAApp()){
    			String msg = data.awayTeam.full_name + " @ " + data.homeTeam.full_name;
    			matchup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        		matchup.setText(msg);
    		}

            // For NRL, the matchup is set again with a " v " separator and the text size is fixed
            // at 24sp.
            if (Config.isNRLApp()){
                String msg = data.awayTeam.triCode + " v " + data.homeTeam.triCode;
                matchup = (TextView)boxView.findViewById(R.id.headline_score_bar_matchup);
                matchup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                matchup.setText(msg);
            }
    		
            if (Config.isMLSApp() == false) {
                boxView.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);
                boxView.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
                boxView.findViewById(R.id.headline_boxscore_mls_goals).setVisibility(View.GONE);
            } else {
                boxView.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.GONE);
                boxView.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.GONE);
                boxView.findViewById(R.id.headline_boxscore_mls_goals).setVisibility(View.VISIBLE);
                
                if(data.scoringPeriods != null) {

                    ArrayList<BoxScoreScoringPlay> awayPlays = new ArrayList<BoxScoreScoringPlay>();
                    ArrayList<BoxScoreScoringPlay> homePlays = new ArrayList<BoxScoreScoringPlay>();
                    // Only the first scoring period is read. Each play goes to the home or away
                    // list by its isHome flag, and the original order is kept within each side.
                    for(BoxScoreScoringPlay play : data.scoringPeriods.get(0)) {
                        if(play.isHome) {
                            homePlays.add(play);
                        } else {
                            awayPlays.add(play);
                        }
                    }
                    
                    // At most three goals per side are shown. Slots beyond the number of goals are
                    // hidden, e.g. two away goals fill goal_1 and goal_2 and hide goal_3. Slots
                    // are never made visible again here.
                    if(awayPlays.size() > 0) {
                        BoxScoreScoringPlay goal = awayPlays.get(0);
                        // Each goal reads as its description followed directly by the time in
                        // parentheses, with no space between them.
                        String goalStr = goal.description + "(" + goal.time + ")";
                        ((TextView)boxView.findViewById(R.id.boxscore_away_goal_1)).setText(goalStr);
                        
                        if(awayPlays.size() > 1) {
                            BoxScoreScoringPlay goal2 = awayPlays.get(1);
                            String goal2Str = goal2.description + "(" + goal2.time + ")";
                            ((TextView)boxView.findViewById(R.id.boxscore_away_goal_2)).setText(goal2Str);
                            
                            if(awayPlays.size() > 2) {
                                BoxScoreScoringPlay goal3 = awayPlays.get(2);
                                String goal3Str = goal3.description + "(" + goal3.time + ")";
                                ((TextView)boxView.findViewById(R.id.boxscore_away_goal_3)).setText(goal3Str);
                            } else {
                                boxView.findViewById(R.id.boxscore_away_goal_3).setVisibility(View.GONE);
                            }
                        } else {
                            boxView.findViewById(R.id.boxscore_away_goal_2).setVisibility(View.GONE);
                            boxView.findViewById(R.id.boxscore_away_goal_3).setVisibility(View.GONE);
                        }
                    } else {
                        boxView.findViewById(R.id.boxscore_away_goal_1).setVisibility(View.GONE);
                        boxView.findViewById(R.id.boxscore_away_goal_2).setVisibility(View.GONE);
                        boxView.findViewById(R.id.boxscore_away_goal_3).setVisibility(View.GONE);
                    }
                    
                    if(homePlays.size() > 0) {
                        BoxScoreScoringPlay goal = homePlays.get(0);
                        String goalStr = goal.description + "(" + goal.time + ")";
                        ((TextView)boxView.findViewById(R.id.boxscore_home_goal_1)).setText(goalStr);
                        
                        if(homePlays.size() > 1) {
                            BoxScoreScoringPlay goal2 = homePlays.get(1);
                            String goal2Str = goal2.description + "(" + goal2.time + ")";
                            ((TextView)boxView.findViewById(R.id.boxscore_home_goal_2)).setText(goal2Str);
                            
                            if(homePlays.size() > 2) {
                                BoxScoreScoringPlay goal3 = homePlays.get(2);
                                String goal3Str = goal3.description + "(" + goal3.time + ")";
                                ((TextView)boxView.findViewById(R.id.boxscore_home_goal_3)).setText(goal3Str);
                            } else {
                                boxView.findViewById(R.id.boxscore_home_goal_3).setVisibility(View.GONE);
                            }
                        } else {
                            boxView.findViewById(R.id.boxscore_home_goal_2).setVisibility(View.GONE);
                            boxView.findViewById(R.id.boxscore_home_goal_3).setVisibility(View.GONE);
                        }
                    } else {
                        boxView.findViewById(R.id.boxscore_home_goal_1).setVisibility(View.GONE);
                        boxView.findViewById(R.id.boxscore_home_goal_2).setVisibility(View.GONE);
                        boxView.findViewById(R.id.boxscore_home_goal_3).setVisibility(View.GONE);
                    }
                    
                }
                
                // This returns for MLS so the stat picker listeners and leader buttons below are
                // never wired. Those views were hidden just above.
                return;
            }
    		break;
		}
		
		// Tap text is off by default. It is driven by the static flag, so changing the flag
		// affects every HomeActivity.
		if (TAP_TEXT_ENABLED)
		    updateTapText(boxView, data.gameId == leftGameId, homeData);
		
		// All three pickers route clicks to this activity's onClick, which happens even when there
		// are fewer than three leaders.
		TextView leftStat = (TextView)boxView.findViewById(R.id.headline_stat_picker_left);
		leftStat.setOnClickListener(this);
		TextView centerStat = (TextView)boxView.findViewById(R.id.headline_stat_picker_center);
		centerStat.setOnClickListener(this);
		TextView rightStat = (TextView)boxView.findViewById(R.id.headline_stat_picker_right);
		rightStat.setOnClickListener(this);
		
		// The left picker starts selected only on the first fill, while the list is still empty.
		// Later refreshes keep whatever selection the user made, so this check must run before the
		// list is cleared below.
		if (statButtons.isEmpty()){
			leftStat.setSelected(true);
		}
		
		//add stats
		statButtons.clear();
		// Leaders map by position: index 0 to left, 1 to center, 2 to right. Any leaders past the
		// third are ignored. A picker with no matching leader keeps its earlier text and tag.
		if (data.leaders.size() > 0) {
			LeaderGraphStatValue leader = data.leaders.get(0);
			leftStat.setText(leader.title);
			leftStat.setTag(leader);
			statButtons.add(leftStat);
			// The selected picker's leader graph is redrawn with the new values. Other pickers
			// only get their titles and tags refreshed.
			if (leftStat.isSelected()){
				setHeadlineStatLeader(leftStat, statButtons, leader, boxView);
			}
		}
		if (data.leaders.size() > 1) {
			LeaderGraphStatValue leader = data.leaders.get(1);
			centerStat.setText(leader.title);
			centerStat.setTag(leader);
			statButtons.add(centerStat);
			if (centerStat.isSelected()){
				setHeadlineStatLeader(centerStat, statButtons, leader, boxView);
			}
		}
		if (data.leaders.size() > 2) {
			LeaderGraphStatValue leader = data.leaders.get(2);
			rightStat.setText(leader.title);
			rightStat.setTag(leader);
			statButtons.add(rightStat);
			if (rightStat.isSelected()){
				setHeadlineStatLeader(rightStat, statButtons, leader, boxView);
			}
		}
    }
    
    
}

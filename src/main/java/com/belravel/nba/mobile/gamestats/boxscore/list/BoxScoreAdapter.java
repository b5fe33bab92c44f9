/*
 * Adapts a list of BoxScoreRow objects into the rows of a game's box-score list. getView
 * dispatches on each row's type to one builder per type, and each builder either reuses the
 * recycled view or inflates its layout before filling text fields through helpers inherited from
 * ArrayListAdapter. The view-type overrides map each Type constant to its own recycling pool, so a
 * builder only receives views that were built for that same type. The Score builder also hands the
 * row its left and right buttons, and the row then answers their clicks.
 */
package com.belravel.nba.mobile.gamestats.boxscore.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod.Column;
import com.belravel.nba.mobile.util.ImageCacheSetter;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.ArrayList;

public class BoxScoreAdapter extends ArrayListAdapter<BoxScoreRow>
{
	/**
	 * Passed to LogoFactory for each team-logo request made while drawing a preview row.
	 */
	private Handler handler;
	
	public BoxScoreAdapter(Context context, ArrayList<BoxScoreRow> objects, Handler innerHandler) 
	{
		super(context, objects);
		this.handler = innerHandler;
	}

	/**
	 * Each of the six Type constants has a case, so the default branch only returns convertView
	 * unchanged if a new constant is added without a matching builder.
	 */
	@Override
	protected View getView(View convertView, BoxScoreRow row, int position) 
	{
		View v = convertView;
		switch (row.type) 
		{
			case Score:
			{
				v = getScoreRow(convertView, row);
				break;
			}
			case PlayHeader:
			{
				v = getHeaderRow(convertView, row);
				break;
			}
			case Play:
			{
				v = getPlayRow(convertView, row);
				break;
			}
			case Stats:
			{
				v = getStatRow(convertView, row);
				break;
			}
			case StatsHeader:
			{
				v = getStatsHeaderRow(convertView, row);
				break;
			}
			case Padding:
			{
				v = getPaddingRow(convertView);
				break;
			}
			default:
				break;
		}
		return v;
	}


	/**
	 * Rows are never selectable as list items; the only interaction is through the score row's
	 * buttons, which report to the row itself.
	 */
	@Override
	public boolean isEnabled(int position) 
	{
		return false;
	}
	
	/**
	 * One view type per Type constant (six at present), so adding a constant enlarges the
	 * recycling pools automatically.
	 */
	@Override
	public int getViewTypeCount() 
	{
		return BoxScoreRow.Type.values().length;
	}

	/**
	 * Ordinals run from 0 to getViewTypeCount() - 1, which keeps each row type's recycled views
	 * apart; for example a Stats row (ordinal 2) never receives a Play row's view.
	 */
	@Override
	public int getItemViewType(BoxScoreRow row) 
	{
	    return row.type.ordinal();

	}
	
	
	/**
	 * CURRENT and FINAL draw the score box, PREVIEW the game's preview.
	 */
	private View getScoreRow (View convertView, BoxScoreRow row)
	{
		View v = convertView;
		
		// The score box and the preview inflate different layouts yet share the Score view type, so a
		// recycled view can come from the other layout.
		switch(row.data.box_state)
		{
			case CURRENT:
			case FINAL:
			{
				// Only the score layout contains the left button id, so its absence marks a view
				// built for the preview and forces a fresh inflate.
				if (v == null || v.findViewById(R.id.box_score_row_score_button_left) == null)
				{
					v = inflate.inflate(R.layout.box_score_row_score, null);
				}
				format.formatTextView(v, R.id.box_score_row_score_state, row.data.boxData.state);
				// The periods lookup must hold ONE through FOUR and TOTAL, and OT as well when
				// hasOT is set, because each entry's fields are read without a null check.
				BoxScoreBoxPeriod one = row.data.boxData.periods.get(Column.ONE);
				BoxScoreBoxPeriod two = row.data.boxData.periods.get(Column.TWO);
				BoxScoreBoxPeriod three = row.data.boxData.periods.get(Column.THREE);
				BoxScoreBoxPeriod four = row.data.boxData.periods.get(Column.FOUR);
				BoxScoreBoxPeriod total = row.data.boxData.periods.get(Column.TOTAL);
				
				format.formatTextView(v, R.id.box_score_row_score_label_one, one.name);
				format.formatTextView(v, R.id.box_score_row_score_label_two, two.name);
				format.formatTextView(v, R.id.box_score_row_score_label_three, three.name);
				format.formatTextView(v, R.id.box_score_row_score_label_four, four.name);
				format.formatTextView(v, R.id.box_score_row_score_label_total, total.name);
				
				format.formatTextView(v, R.id.box_score_row_score_away_team, row.data.boxData.awayTeam);
				format.formatTextView(v, R.id.box_score_row_score_period_one_away, one.away);
				format.formatTextView(v, R.id.box_score_row_score_period_two_away, two.away);
				format.formatTextView(v, R.id.box_score_row_score_period_three_away, three.away);
				format.formatTextView(v, R.id.box_score_row_score_period_four_away, four.away);
				format.formatTextView(v, R.id.box_score_row_score_period_total_away, total.away);
				
				format.formatTextView(v, R.id.box_score_row_score_home_team, row.data.boxData.homeTeam);
				format.formatTextView(v, R.id.box_score_row_score_period_one_home, one.home);
				format.formatTextView(v, R.id.box_score_row_score_period_two_home, two.home);
				format.formatTextView(v, R.id.box_score_row_score_period_three_home, three.home);
				format.formatTextView(v, R.id.box_score_row_score_period_four_home, four.home);
				format.formatTextView(v, R.id.box_score_row_score_period_total_home, total.home);
				
				// Visibility is set in both branches because a recycled view may still show the
				// overtime column from a previous game.
				if (row.data.boxData.hasOT)
				{
					BoxScoreBoxPeriod scoreOT = row.data.boxData.periods.get(Column.OT);
					
					format.formatTextView(v, R.id.box_score_row_score_label_ot, scoreOT.name);
					format.formatTextView(v, R.id.box_score_row_score_period_ot_away, scoreOT.away);
					format.formatTextView(v, R.id.box_score_row_score_period_ot_home, scoreOT.home);
					
					format.setViewVisibility(v, R.id.box_score_row_score_label_ot_frame, View.VISIBLE);
					format.setViewVisibility(v, R.id.box_score_row_score_period_ot_away_frame, View.VISIBLE);
					format.setViewVisibility(v, R.id.box_score_row_score_period_ot_home_frame, View.VISIBLE);
				}
				else
				{
					format.setViewVisibility(v, R.id.box_score_row_score_label_ot_frame, View.GONE);
					format.setViewVisibility(v, R.id.box_score_row_score_period_ot_away_frame, View.GONE);
					format.setViewVisibility(v, R.id.box_score_row_score_period_ot_home_frame, View.GONE);
				}
				
				// The row becomes the click listener and records each button it is bound to; when
				// the same row is rebound to a recycled view, the set ignores the duplicate
				// button.
				Button buttonLeft = (Button)v.findViewById(R.id.box_score_row_score_button_left);
				buttonLeft.setOnClickListener(row);
				row.addLeftButton(buttonLeft);
				
				Button buttonRight = (Button)v.findViewById(R.id.box_score_row_score_button_right);
				buttonRight.setOnClickListener(row);
				row.addRightButton(buttonRight);
				
				
				format.setViewVisibility(v, R.id.box_score_row_score_button_left, View.VISIBLE);
				format.setViewVisibility(v, R.id.box_score_row_score_button_left_icon, View.VISIBLE);
				
				format.setViewVisibility(v, R.id.box_score_row_score_button_right, View.VISIBLE);
				format.setViewVisibility(v, R.id.box_score_row_score_button_right_icon, View.VISIBLE);
				
				
				break;
			}
			case PREVIEW:
			{
				if (v == null)
				{
					v = inflate.inflate(R.layout.box_score_row_score_preview, null);
				}
				// Both logos use the light background variant and are written into their
				// ImageViews through ImageCacheSetter, with the constructor's handler passed
				// along.
				ImageView awayLogo = (ImageView) v.findViewById(R.id.box_activity_preview_away_logo);
				LogoFactory.logoForTriCode(row.data.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT, handler, new ImageCacheSetter(awayLogo), null);
				ImageView homeLogo = (ImageView) v.findViewById(R.id.box_activity_preview_home_logo);
				LogoFactory.logoForTriCode(row.data.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT, handler, new ImageCacheSetter(homeLogo), null);
				
				format.formatTextView(v, R.id.box_activity_preview_away_team, row.data.awayTeam.full_name);
				format.formatTextView(v, R.id.box_activity_preview_home_team, row.data.homeTeam.full_name);
				format.formatTextView(v, R.id.box_activity_preview_away_record, row.data.awayTeam.record);
				format.formatTextView(v, R.id.box_activity_preview_home_record, row.data.homeTeam.record);
				
				format.formatTextView(v, R.id.box_activity_preview_date, row.data.preview.date);
				format.formatTextView(v, R.id.box_activity_preview_time, row.data.preview.time);
				format.formatTextView(v, R.id.box_activity_preview_network, row.data.preview.network);
				format.formatTextView(v, R.id.box_activity_preview_week, row.data.preview.week);
				format.formatTextView(v, R.id.box_activity_preview_location, row.data.preview.location);
				
				break;
			}
			default:
				break;
		}
		
		return v;
	}
	
	/**
	 * Fills time, team, text and score from the row's play; the caller must have built the row
	 * with a scoring play or the field reads fail.
	 */
	private View getPlayRow (View convertView, BoxScoreRow row)
	{
		View v = convertView;
			
		if(v == null)
		{
			v = inflate.inflate(R.layout.box_score_row_play, null);
		}
		
		format.formatTextView(v, R.id.box_score_row_play_time, row.play.time);
		format.formatTextView(v, R.id.box_score_row_play_team, row.play.team);
		format.formatTextView(v, R.id.box_score_row_play_text, row.play.text);
		format.formatTextView(v, R.id.box_score_row_play_score, row.play.score);
		
		return v;
	}
	
	private View getHeaderRow (View convertView, BoxScoreRow row)
	{
		View v = convertView;
		
		if(v == null)
		{
			v = inflate.inflate(R.layout.list_item_header_simple, null);
		}
		
		format.formatTextView(v, R.id.list_item_header_simple_header, row.heading);
		
		return v;
	}
	
	/**
	 * Away and home values sit on either side of the stat name, matching the away-then-home order
	 * of the stats header.
	 */
	private View getStatRow (View convertView, BoxScoreRow row)
	{
		View v = convertView;
		
		if(v == null)
		{
			v = inflate.inflate(R.layout.box_score_row_stat, null);
		}
		
		format.formatTextView(v, R.id.box_score_row_stat_away, row.stat.away);
		format.formatTextView(v, R.id.box_score_row_stat_home, row.stat.home);
		format.formatTextView(v, R.id.box_score_row_stat_name, row.stat.name);
		
		return v;
	}
	
	/**
	 * Padding rows carry no data, so a recycled view is returned as is.
	 */
	private View getPaddingRow (View convertView)
	{
		View v = convertView;
		
		if(v == null)
		{
			v = inflate.inflate(R.layout.box_score_row_padding, null);
		}
		
		return v;
	}
	
	/**
	 * Shares its layout with the play header but not its view type, so the right-hand header text
	 * set here never shows up on a recycled play-header view.
	 */
	private View getStatsHeaderRow (View convertView, BoxScoreRow row)
	{
		View v = convertView;
		
		if(v == null)
		{
			v = inflate.inflate(R.layout.list_item_header_simple, null);
		}
		
		format.formatTextView(v, R.id.list_item_header_simple_header, row.awayTeam);
		format.formatTextView(v, R.id.list_item_header_simple_header_right, row.homeTeam);
		
		return v;
	}
	
}

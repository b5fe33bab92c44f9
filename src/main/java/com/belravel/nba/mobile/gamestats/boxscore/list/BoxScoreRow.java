/*
 * Holds the data for a single box-score list row, with one constructor per row type; each
 * constructor fills only the fields that its type uses and sets type. Score rows also act as the
 * click listener for the buttons the adapter binds to them. They forward left or right clicks to a
 * BoxScoreRowListener.
 */
package com.belravel.nba.mobile.gamestats.boxscore.list;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.belravel.common.android.util.TeamValue;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;

import java.util.HashSet;
import java.util.Set;

public class BoxScoreRow implements OnClickListener
{
	public BoxScoreData data;
	public BoxScoreScoringPlay play;
	public String heading;
	public String awayTeam;
	public String homeTeam;
	public TeamValue stat;
	
	/**
	 * Created only by the Score constructor, so addLeftButton, addRightButton and onClick are
	 * valid only on Score rows.
	 */
	private Set<Button> buttonsLeft;
	private Set<Button> buttonsRight;
	
	public BoxScoreRowListener listener;
	
	public BoxScoreRow (BoxScoreData data, BoxScoreRowListener listener)
	{
		this.listener = listener;
		this.data = data;
		this.type = Type.Score;
		buttonsLeft = new HashSet<Button>();
		buttonsRight = new HashSet<Button>();
	}
	
	public BoxScoreRow (BoxScoreScoringPlay play)
	{
		this.play = play;
		this.type = Type.Play;
	}
	
	public BoxScoreRow (String heading)
	{
		this.heading = heading;
		this.type = Type.PlayHeader;
	}
	
	public BoxScoreRow (TeamValue stat)
	{
		this.stat = stat;
		this.type = Type.Stats;
	}
	
	/**
	 * Takes home before away; the adapter shows awayTeam on the left header and homeTeam on the
	 * right.
	 */
	public BoxScoreRow (String home, String away)
	{
		this.homeTeam = home;
		this.awayTeam = away;
		this.type = Type.StatsHeader;
	}
	
	public BoxScoreRow (Type type)
	{
		this.type = type;
	}
	
	public void addLeftButton (Button b)
	{
		buttonsLeft.add(b);
	}
	
	public void addRightButton (Button b)
	{
		buttonsRight.add(b);
	}
	
	public Type type;

	/**
	 * Declaration order fixes the ordinals the adapter uses as view types.
	 */
	public static enum Type 
	{
		Score,
		StatsHeader,
		Stats,
		Padding,
		PlayHeader,
		Play;
	}
	public interface BoxScoreRowListener
	{
		public void onLeftButtonClicked();
		public void onRightButtonClicked();
	}

	/**
	 * Does nothing when no listener was given; a view in neither set, such as a button that was
	 * never registered, is ignored.
	 */
	@Override
	public void onClick(View v) 
	{
		if (listener == null)
		{
			return;
		}
		
		if (buttonsLeft.contains(v))
		{
			listener.onLeftButtonClicked();
		}
		else if (buttonsRight.contains(v))
		{
			listener.onRightButtonClicked();
		}
		
	}
	
}

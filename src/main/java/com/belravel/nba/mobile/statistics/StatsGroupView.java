/*
 * Builds a two-part stats table. The primary frame holds columns 0 through primaryColumn and the
 * stats frame holds the rest, with each data row split into two StatsGroupStatRow halves added to
 * both frames in step so that rows line up. setData fills it from generic StatsGroups rows with
 * optional sorting by column. setStandingsData fills it from Standing rows with sorting off and an
 * optional divider. Header taps re-sort, and stat-row taps go to the listener set through
 * setRowClickListener. Size reports delivered to onSizeReported widen the primary column once the
 * header and every row have reported.
 */
package com.belravel.nba.mobile.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belravel.common.android.ui.SizeReportingView;
import com.belravel.common.android.ui.tablet.StatsGroupHeaderRow;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.common.android.util.tablet.StatsGroup;
import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.standings.data.Standing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StatsGroupView extends FrameLayout implements View.OnClickListener, SizeReportingView.SizeReportListener	
{
	private static final String BUTTON_LABEL_REC = "REC";
	private static final String BUTTON_LABEL_RUSH = "RUSH";
	private static final String BUTTON_LABEL_PASS = "PASS";
	/**
	 * Column currently sorted on, or -1 for none. It is kept across setData calls while sorting
	 * stays on, so a refresh keeps the chosen column.
	 */
	private int selectedColumn = -1;
	/**
	 * Last column index shown in the primary frame; the stats frame starts at the next one.
	 */
	private int primaryColumn = -1;
	private int primaryFrameWidth;
	/**
	 * Direction of the current sort. setData stores the inverse of the requested direction because
	 * the first sort toggles it back.
	 */
	private boolean ascending;
	private StatsGroupStatRow.StatType type;
	private boolean clickableRows;
	private boolean isSortable;
	private boolean isDivision;
    private View root;
    private LinearLayout primaryFrame;
    private LinearLayout statsFrame;
    private View.OnClickListener listener;
    private StatsGroups section;
    /**
     * The rows as given. Sorting works on clones, so this order stays intact.
     */
    private ArrayList<? extends StatsGroups> childRows;
	private ArrayList<Standing> standingRows;
    /**
     * Conference rank after which a divider is drawn; -1 by default.
     */
    private int divider_row = -1;
    private Context context;
    
    /**
     * Number of size reports since the last populate, compared against the header plus the row
     * count.
     */
    private int report_count;
    /**
     * Widest width reported so far, applied to the primary column cells.
     */
    private int primaryWidth;
    
    public StatsGroupView(Context context)
	{
		this(context, false);
	}
    
    public StatsGroupView(Context context, boolean is_divison_standing)
	{
		this(context, null, is_divison_standing);
	}
    
    public StatsGroupView(Context context, AttributeSet attrs, boolean is_divison_standing)
    {
    	this(context, attrs, 0, is_divison_standing);
    }
    
    /**
     * Every constructor ends here. The division flag decides which rank standings rows show and
     * whether dividers are drawn.
     */
    public StatsGroupView(Context context, AttributeSet attrs, int defStyle, boolean is_divison_standing)
    {
    	super(context, attrs, defStyle);
        
    	this.context = context;
    	this.isDivision = is_divison_standing;
        
        init(context);
    }
    
    private void init(Context context)
    {
        // The layout is inflated without a parent and then added, making root this FrameLayout's
        // child.
        this.addView(root = inflate(context, R.layout.stats_group_stat_view, null));
        
        primaryFrame = (LinearLayout) root.findViewById(R.id.primary_frame);
        statsFrame = (LinearLayout) root.findViewById(R.id.stats_frame);
    }
    
    public void setRowClickListener(View.OnClickListener listener)
    {
    	this.listener = listener;
    }
    
    private void populate(ArrayList<? extends StatsGroups> rows)
    {
        // Returns without touching the screen when no section or rows are set.
        if(this.section == null || rows == null)
        {
            DLog.v("FOund null: sec:" + (section == null) + " rows: " + (childRows == null));
            return;
        }
        
        primaryFrame.removeAllViews();
        statsFrame.removeAllViews();
        
        // Reset before rebuilding so that onSizeReported counts only reports from the new rows.
        report_count = 0;
        populateRows(section, rows);
        
        root.setVisibility(View.VISIBLE);
    }

	private void populateStandings()
    {
        if(this.section == null || this.standingRows == null)
        {
            return;
        }

		// The frames are cleared before the standings rows are added, so calling this again
		// replaces the earlier set.
		primaryFrame.removeAllViews();
		statsFrame.removeAllViews();
		populateStandingsRows(section, standingRows, clickableRows, divider_row);
		root.setVisibility(View.VISIBLE);
    }
    
    public void setData(StatsGroupStatRow.StatType type, StatsGroups section, ArrayList<? extends StatsGroups> rows)
    {
    	setData(type, section, rows, true, false);
    }
    
    public void setData(StatsGroupStatRow.StatType type, StatsGroups section, ArrayList<? extends StatsGroups> rows, boolean clickable, boolean is_sortable)
    {
    	setData(type, section, rows, clickable, is_sortable, section.getPrimaryColumn(), true);
    }
    
    public void setData(StatsGroupStatRow.StatType type, StatsGroups section, ArrayList<? extends StatsGroups> rows, boolean clickable, 
    		boolean is_sortable, int col, boolean is_ascending)
    {
    	this.section = section;
    	this.childRows = rows;
    	// Stored inverted on purpose. In the sortable path, sort(selectedColumn) hits the
    	// same-column branch and flips it: is_ascending true sets false here, then sort flips it
    	// to true and calls sortAscending.
    	this.ascending = !is_ascending;
    	this.isSortable = is_sortable;
        this.clickableRows = clickable;
        this.type = type;
        
        primaryColumn = section.getPrimaryColumn();
        
    	// The requested column applies only on the first sortable call; later calls keep the
    	// column chosen earlier.
    	if(isSortable && selectedColumn == -1)
    	{
    		selectedColumn = col;
    	}
    	else if(!isSortable)
    	{
    		selectedColumn = -1;
    	}
    	
        if(isSortable)
        {
            populate(sort(selectedColumn));
            return;
        }
        populate(this.childRows);

        
    }


	public void setStandingsData(StatsGroups section, ArrayList<Standing> rows, int primary_column, int primary_frame_width, boolean clickable, int divider_row)
	{
		this.section = section;
		this.standingRows = rows;
		this.clickableRows = clickable;
		this.divider_row = divider_row;
		this.primaryFrameWidth = primary_frame_width;
		// The primary frame gets the caller's fixed width, with wrap-content height.
		primaryFrame.setLayoutParams(new LinearLayout.LayoutParams(primaryFrameWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		this.primaryColumn = primary_column;
		// Standings are shown in the given order, with no selected column and sorting off.
		this.selectedColumn = -1;
		this.isSortable = false;
		populateStandings();
	}
    
    private void populateRows(StatsGroups section, ArrayList<? extends StatsGroups> rows)
    {
    	// Only the section's first group supplies the column headings, and its size sets the last
    	// column index.
    	StatsGroup header_row = section.get(0);

        StatsGroupHeaderRow primary_row = new StatsGroupHeaderRow(context);
        primary_row.populateRow(this.type, header_row, 0, primaryColumn, primaryColumn, this.clickableRows, selectedColumn, this.ascending, this, this);
        
        StatsGroupHeaderRow stats_row = new StatsGroupHeaderRow(context);
        // Columns primaryColumn+1 through size-1 go to the stats half. For example, with
        // primaryColumn 1 and 8 headings, the primary half shows columns 0 to 1 and this half
        // shows 2 to 7.
        stats_row.populateRow(this.type, header_row, primaryColumn+1, header_row.size()-1, primaryColumn, this.clickableRows, 
        		selectedColumn, this.ascending, this, this);
        
        
        primaryFrame.addView(primary_row);
        statsFrame.addView(stats_row);
        
        DLog.v("Populating rows: rows count: " + rows.size());
        for(StatsGroups s_group : rows)
        {
        	StatsGroup row = s_group.get(0);
        	StatsGroupStatRow primary = new StatsGroupStatRow(context);
            // Click listeners are attached only when rows are clickable. Clicks land in onClick
            // here and are forwarded.
            if (this.clickableRows)
                primary.setOnClickListener(StatsGroupView.this);
            primary.populateRow(this.type, row, 0, primaryColumn, primaryColumn, this.clickableRows, selectedColumn, this.ascending, this);
            StatsGroupStatRow stats = new StatsGroupStatRow(context);
            if (this.clickableRows)
                stats.setOnClickListener(StatsGroupView.this);
            stats.populateRow(this.type, row, primaryColumn+1, row.size()-1, primaryColumn, this.clickableRows, selectedColumn, this.ascending, this);
            
            // Rows of the two player types get one shared StatRow tag on both halves, so a click
            // on either side yields the same player id. Other row types stay untagged.
            if (s_group instanceof StatisticsPlayer)
            {
                String playerId = ((StatisticsPlayer)s_group).id;
                StatRow tag = new StatRow(primary,stats,playerId);
                primary.setTag(tag);
                stats.setTag(tag);
            }
            else if (s_group instanceof GamePlayerPlayer)
            {
                String playerId = ((GamePlayerPlayer)s_group).id;
                StatRow tag = new StatRow(primary,stats,playerId);
                primary.setTag(tag);
                stats.setTag(tag);
            }
            primaryFrame.addView(primary);
            statsFrame.addView(stats);
        }
    }

	private void populateStandingsRows(StatsGroups section, ArrayList<Standing> rows, boolean clickable, int divider_row)
	{
		StatsGroup header_row = section.get(0);

		StatsGroupHeaderRow primary_row = new StatsGroupHeaderRow(context);
		primary_row.populateStandingsRow(header_row, 0, primaryColumn, primaryColumn, clickable, selectedColumn, this.ascending);

		StatsGroupHeaderRow stats_row = new StatsGroupHeaderRow(context);
		stats_row.populateStandingsRow(header_row, primaryColumn+1, header_row.size()-1, primaryColumn, clickable,
				selectedColumn, this.ascending);

		primaryFrame.addView(primary_row);
		statsFrame.addView(stats_row);

		for(int i=0;i<rows.size();i++)
		{
			Standing s_row = rows.get(i);
			StatsGroup row = s_row.get(0);
			StatsGroupStatRow primary = new StatsGroupStatRow(context);
			StatsGroupStatRow stats = new StatsGroupStatRow(context);
			// Conference mode shows each team's conf_rank, while division mode shows div_rank.
			if(!isDivision)
			{
				primary.populateStandingsRow(row, 0, primaryColumn, primaryColumn, s_row.is_client_team, clickable, selectedColumn, this.ascending, s_row.conf_rank);
				stats.populateStandingsRow(row, primaryColumn + 1, row.size() - 1, primaryColumn,
						s_row.is_client_team, clickable, selectedColumn, this.ascending, s_row.conf_rank);
			}
			else
			{
				primary.populateStandingsRow(row, 0, primaryColumn, primaryColumn, s_row.is_client_team, clickable, selectedColumn, this.ascending, s_row.div_rank);
				stats.populateStandingsRow(row, primaryColumn + 1, row.size() - 1, primaryColumn,
						s_row.is_client_team, clickable, selectedColumn, this.ascending, s_row.div_rank);
			}
			primaryFrame.addView(primary);
			statsFrame.addView(stats);

			// In conference mode a divider layout is inflated into both frames right after the row
			// whose conf_rank equals divider_row, which keeps the halves aligned. For example,
			// divider_row 8 places it after the rank-8 row.
			if(s_row.conf_rank == divider_row && !isDivision)
			{
				DLog.v("Adding divider row");
				inflate(context, R.layout.stats_group_divider_row, primaryFrame);
				inflate(context, R.layout.stats_group_divider_row, statsFrame);
			}
		}


	}
    
    @Override
    public void setClickable(boolean clickable)
    {
    	// Only stores the flag for the next populate. Existing rows keep their listeners, and the
    	// view's own clickable state is left unchanged.
    	this.clickableRows = clickable;
    }
    
    public void onClick(View v)
    {
    	DLog.v("Calling onCLick()");
    	
    	Object tag = v.getTag();
    	
    	// Stat rows go to the listener. A view whose tag is an Integer is taken as a column index
    	// and re-sorts the rows, but only when sorting is on.
    	if(v instanceof StatsGroupStatRow)
    	{
    		if(this.listener != null)
        	{
        		this.listener.onClick(v);
        	}
    	}
    	else if(tag instanceof Integer && isSortable)
    	{
    		int column = (Integer) tag;
    		populate(sort(column));
    	}
    }

    private ArrayList<? extends StatsGroups> sort(int column)
    {
        ArrayList<? extends StatsGroups> sortedRows;
        
        // Tapping the already-sorted column reverses the direction; a different column keeps the
        // current direction.
        if(column == this.selectedColumn)
        {
            if(this.ascending)
            {
                this.ascending = false;
                sortedRows = sortDescending(column);
            }
            else
            {
                this.ascending = true;
                sortedRows = sortAscending(column);
            }
            
        }
        else
        {
            this.selectedColumn = column;
            if(this.ascending)
            {
                sortedRows = sortAscending(column);
            }
            else
            {
                sortedRows = sortDescending(column);
            }
        }
        
        return sortedRows;
    }
    
    private ArrayList<? extends StatsGroups> sortAscending(final int column)
    {
        // Sorts a clone so that childRows keeps its order. Rows are ordered by the rank of the
        // stat at column in each row's current group.
        ArrayList<? extends StatsGroups> sortedRows = (  ArrayList<? extends StatsGroups>) this.childRows.clone();
        
        Collections.sort(sortedRows, new Comparator<StatsGroups>() 
        {
            
            @Override
            public int compare(StatsGroups lhs, StatsGroups rhs) 
            {
                SortStat lhsStat = lhs.getCurrentGroup().get(column);
                SortStat rhsStat = rhs.getCurrentGroup().get(column);
                return lhsStat.rank.compareTo(rhsStat.rank);
            }
        });
        
        return sortedRows;
    }
    
    private ArrayList<? extends StatsGroups> sortDescending(final int column)
    {
        ArrayList<? extends StatsGroups> sortedRows = (ArrayList<? extends StatsGroups>) this.childRows.clone();
        
        // reverseOrder wraps the same rank comparison, so the result is the mirror of
        // sortAscending.
        Collections.sort(sortedRows, Collections.reverseOrder(new Comparator<StatsGroups>() 
        {
            @Override
            public int compare(StatsGroups lhs, StatsGroups rhs) 
            {
                SortStat lhsStat = lhs.getCurrentGroup().get(column);
                SortStat rhsStat = rhs.getCurrentGroup().get(column);
                return lhsStat.rank.compareTo(rhsStat.rank);
            }
        }));
        
        return sortedRows;
    }
    
    
    @Override
    public void onSizeReported(int w, int h, int old_w, int old_h)
    {
    	// Keeps the largest width seen, so the primary column ends as wide as the widest reporting
    	// row.
    	this.primaryWidth = Math.max(w, primaryWidth);
    	report_count ++;
    	// resize once the header and every child row have reported
    	if(report_count == (1 + this.childRows.size()))
    	{
    		DLog.v("StatsGroup", "Calling resize primary column with current row count: " + report_count);
    		resizePrimaryColumn(primaryWidth);
    	}
    }
    
    private void resizePrimaryColumn(int width)
    {
    	// Divider views are neither row class and are skipped. Each header or stat row gets its
    	// primaryColumn cell set to the shared width, centred vertically.
    	for(int i=0;i<primaryFrame.getChildCount();i++)
    	{
    		View child = primaryFrame.getChildAt(i);

    		if(child instanceof StatsGroupHeaderRow )
    		{
	    		StatsGroupHeaderRow row = (StatsGroupHeaderRow) child;
	    		
	    		View v = row.getChildCells().get(primaryColumn);
	    		
	    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
	    		params.gravity = Gravity.CENTER_VERTICAL;
	            
	    		v.setLayoutParams(params);
    		}
    		else if(child instanceof StatsGroupStatRow)
    		{
	    		StatsGroupStatRow row = (StatsGroupStatRow) child;
	    		
	    		View v = row.getChildCells().get(primaryColumn);
	    		
	    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
	    		params.gravity = Gravity.CENTER_VERTICAL;
	            
	    		v.setLayoutParams(params);
    		}
    	}
    }

    /**
     * Pairs the primary and stats halves of one table row with the player id they belong to.
     */
    public static class StatRow {
        public View left;
        public View right;
        public String tag; //player ID
        public StatRow(View l, View r, String t) {
            left = l;
            right = r;
            tag = t;
        }

    }
}

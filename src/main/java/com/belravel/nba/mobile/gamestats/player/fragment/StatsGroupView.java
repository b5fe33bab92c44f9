/*
 * Builds a two-pane stats table inside an inflated layout: the left pane (primaryFrame) shows
 * cells 0 through primaryColumn of every row, and the right pane (statsFrame) shows the remaining
 * cells, with one header and one row view added to each pane in step so the halves line up.
 * setData fills it from StatsGroups rows, sorting by a selected column when sortable;
 * setStandingsData fills it from Standing rows with an optional divider and no sorting. Clicks on
 * row views go to the listener from setRowClickListener, and clicks on views tagged with an
 * Integer column id re-sort and rebuild. Size reports are counted so the primary cell can be
 * widened to the widest reported width after the header and all rows have reported.
 */
package com.belravel.nba.mobile.gamestats.player.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.ui.SizeReportingView;
import com.belravel.common.android.ui.tablet.StatsGroupHeaderRow;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.common.android.util.tablet.StatsGroup;
import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.nba.mobile.standings.data.Standing;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StatsGroupView extends FrameLayout implements View.OnClickListener, SizeReportingView.SizeReportListener{
    private View root;
    private LinearLayout primaryFrame, statsFrame;
    private OnClickListener listener;
    public boolean useZebraBGStyling;
    private StatsGroups section;
    private ArrayList<Standing> standingRows;
    private ArrayList<? extends StatsGroups> childRows;
    private Context context;
    private StatsGroupStatRow.StatType type;
    private int report_count;
    private int primaryFrameWidth, primaryWidth;
    private boolean clickableRows;
    /**
     * Column currently sorted on; -1 means none, and it is forced to -1 whenever the view is not
     * sortable.
     */
    private int selectedColumn = -1;
    private boolean ascending;
    /**
     * Last cell index shown in the left pane; the right pane starts at primaryColumn + 1.
     */
    private int primaryColumn = -1;
    /**
     * conf_rank after which a divider is inserted in standings mode.
     */
    private int divider_row = -1;
    private boolean isSortable;
    /**
     * When true, standings rows are ranked by div_rank and no divider is drawn; otherwise
     * conf_rank is used.
     */
    private boolean isDivision;

    private static final String BUTTON_LABEL_REC = "REC";
    private static final String BUTTON_LABEL_RUSH = "RUSH";
    private static final String BUTTON_LABEL_PASS = "PASS";

    /**
     * Returns -1 when no column is selected.
     */
    public int getSelectedColumn() {
        return selectedColumn;
    }

    public StatsGroupView(Context context, AttributeSet attrs, int defStyle, boolean isDivision) {
        super(context, attrs, defStyle);
        this.context = context;
        this.isDivision = isDivision;
        init(context);
    }

    public boolean isAscending() {
        return ascending;
    }

    public StatsGroupView(Context context){
        this(context, false);
    }

    /**
     * The single-argument constructor passes false here, giving conference-style standings.
     */
    public StatsGroupView(Context context, boolean isDivision){
        this(context, null, isDivision);
    }

    public StatsGroupView(Context context, AttributeSet attrs, boolean isDivision){
        this(context, attrs, 0, isDivision);
    }

    private void init(Context context){
        // Inflated without a parent and then added, so the layout becomes this FrameLayout's only
        // direct child and the two panes are looked up inside it.
        root = inflate(context, R.layout.stats_group_stat_view, null);
        super.addView(root);
        primaryFrame = root.findViewById(R.id.primary_frame);
        statsFrame = root.findViewById(R.id.stats_frame);
    }

    public void setRowClickListener(OnClickListener listener){
        this.listener = listener;
    }

    /**
     * Rebuilds both panes from scratch; a null section or row list leaves the current content
     * untouched.
     */
    private void populate(ArrayList<? extends StatsGroups> array){
        if(section == null || array == null){
            DLog.v("FOund null: sec:" + (section == null) + " rows: " + (childRows == null));
            return;
        }
        //Remove previous views
        primaryFrame.removeAllViews();
        statsFrame.removeAllViews();
        // Reset so size reports from the rebuilt rows are counted from zero in onSizeReported.
        report_count = 0;
        populateRows(section, array);
        root.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike populate, this leaves report_count as it is.
     */
    private void populateStandings(){
        if(section == null || standingRows == null){
            return;
        }
        //Remove previous views
        primaryFrame.removeAllViews();
        statsFrame.removeAllViews();
        populateStandingsRows(section, standingRows, clickableRows, this.divider_row);
        root.setVisibility(View.VISIBLE);
    }

    /**
     * Defaults to clickable, unsortable rows; the primary column is then used as the selected
     * index, but being unsortable it is discarded and selectedColumn becomes -1.
     */
    public void setData(StatsGroupStatRow.StatType type, StatsGroups group, ArrayList<? extends StatsGroups> children){
        setData(type, group, children, true, false);
    }

    public void setData(StatsGroupStatRow.StatType type, StatsGroups group, ArrayList<? extends StatsGroups> children, boolean clickable_rows, boolean isSortable){
        int selected = group.getPrimaryColumn();
        setData(type, group, children, clickable_rows, isSortable, selected, true);
    }

    /**
     * If sortable and a column is already selected, that column is kept and the selected argument
     * is ignored, so re-feeding data preserves the user's sort column.
     */
    public void setData(StatsGroupStatRow.StatType type, StatsGroups group, ArrayList<? extends StatsGroups> children, boolean clickableRows, boolean isSortable, int selected, boolean ascending){
        this.section = group;
        this.childRows = children;
        // Stored inverted; the first sort() call flips it back
        this.ascending = !ascending;
        this.isSortable = isSortable;
        this.clickableRows = clickableRows;
        this.type = type;
        this.primaryColumn = group.getPrimaryColumn();
        // Zebra styling, if wanted, must be set on useZebraBGStyling before this call, because it
        // is read only while rows are built.
        if(this.isSortable && selectedColumn == -1){
            selectedColumn = selected;
        }else if(!this.isSortable){
            selectedColumn = -1;
        }
        //Load data into view
        if(this.isSortable){
            ArrayList<? extends StatsGroups> array = sort(selectedColumn);
            populate(array);
        }else{
            populate(this.childRows);
        }
    }

    /**
     * Sorting is switched off and any selection cleared, since standings rows are shown in the
     * order given.
     */
    public void setStandingsData(StatsGroups group, ArrayList<Standing> standings, int primaryColumn, int primary_col_width, boolean clickableRows, int div_row){
        this.section = group;
        this.standingRows = standings;
        this.clickableRows = clickableRows;
        this.divider_row = div_row;
        this.primaryFrameWidth = primary_col_width;
        // The left pane gets a fixed width here instead of the size-report resizing used by
        // setData.
        primaryFrame.setLayoutParams(new LinearLayout.LayoutParams(primaryFrameWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.primaryColumn = primaryColumn;
        this.selectedColumn = -1;
        this.isSortable = false;
        populateStandings();
    }

    /**
     * For each data row, a left and a right StatsGroupStatRow are created from the same StatsGroup
     * and added to the two panes at the same index.
     */
    private void populateRows(StatsGroups group, ArrayList<? extends StatsGroups> children){
        //First, set headers
        StatsGroup section = group.get(0);
        StatsGroupHeaderRow primaryHeader = new StatsGroupHeaderRow(context);

        if (this.useZebraBGStyling) {
            primaryHeader.useCustomColors = true;
            primaryHeader.customBGColor = ContextCompat.getColor(context, com.cueaudio.live.R.color.white);
            primaryHeader.customTextColor = ContextCompat.getColor(context, R.color.cards_primary_text_color);
        }
        // This range covers cells 0..primaryColumn; e.g. primaryColumn=1 with an 8-cell header
        // puts cells 0-1 on the left.
        primaryHeader.populateRow(this.type, section, 0, primaryColumn, primaryColumn, clickableRows, this.selectedColumn, ascending, this, this);
        if(clickableRows){
            primaryHeader.setOnClickListener(this);
        }

        StatsGroupHeaderRow statsHeader = new StatsGroupHeaderRow(context);
        if (this.useZebraBGStyling) {
            statsHeader.useCustomColors = true;
            statsHeader.customBGColor = ContextCompat.getColor(context, com.cueaudio.live.R.color.white);
            statsHeader.customTextColor = ContextCompat.getColor(context, R.color.cards_primary_text_color);
        }
        // The right header covers primaryColumn+1..size-1, cells 2-7 in the same example; the two
        // ranges never overlap.
        statsHeader.populateRow(this.type, section, primaryColumn + 1, section.size() - 1, primaryColumn, clickableRows, this.selectedColumn, ascending, this, this);
        if(clickableRows){
            statsHeader.setOnClickListener(this);
        }

        primaryFrame.addView(primaryHeader);
        statsFrame.addView(statsHeader);
        //then, add all the rows
        DLog.v("Populating rows: rows count: " + children.size());
        for(int i = 0; i < children.size(); i++){
            StatsGroups group_row = children.get(i);
            StatsGroup child = group_row.get(0);

            StatsGroupStatRow primaryRow = new StatsGroupStatRow(context);
            // With zebra styling the selected column gets a gray background in every row.
            if (this.useZebraBGStyling) {
                primaryRow.useCustomSelectedColBGColor = true;
                primaryRow.selectedColCustomBGColor = ContextCompat.getColor(context, R.color.activity_team_statistics_stats_BG_gray);
            }

            // Even rows (0, 2, 4...) also get a gray background, giving alternating stripes
            // starting from the first data row.
            if(this.useZebraBGStyling && i % 2 == 0){
                primaryRow.useCustomBGColor = true;
                primaryRow.customBGColor =  ContextCompat.getColor(context, R.color.activity_team_statistics_stats_BG_gray);
            }

            if(this.clickableRows){
                primaryRow.setOnClickListener(this);
            }

            primaryRow.populateRow(this.type, child, 0, primaryColumn, primaryColumn, clickableRows, this.selectedColumn, ascending, this);
            StatsGroupStatRow statsRow = new StatsGroupStatRow(context);
            if (this.useZebraBGStyling) {
                statsRow.useCustomSelectedColBGColor = true;
                statsRow.selectedColCustomBGColor = ContextCompat.getColor(context, R.color.activity_team_statistics_stats_BG_gray);
            }
            if(this.useZebraBGStyling && i % 2 == 0){
                statsRow.useCustomBGColor = true;
                statsRow.customBGColor = ContextCompat.getColor(context, R.color.activity_team_statistics_stats_BG_gray);
            }

           if(clickableRows){
               statsRow.setOnClickListener(this);
          }
            statsRow.populateRow(this.type, child, primaryColumn + 1, child.size() - 1, primaryColumn,  clickableRows, this.selectedColumn, ascending, this);
            // Both halves share one StatRow tag so a click on either half leads the listener to
            // the same row id; only StatisticsPlayer rows carry card data, and rows of other types
            // get no tag.
            if(group_row instanceof StatisticsPlayer){
                StatRow stat_row = new StatRow(primaryRow, statsRow, ((StatisticsPlayer) group_row).id, ((StatisticsPlayer)group_row).getCardData());
                primaryRow.setTag(stat_row);
                statsRow.setTag(stat_row);
            } else if(group_row instanceof GamePlayerPlayer) {
                StatRow stat_row = new StatRow(primaryRow, statsRow, ((GamePlayerPlayer) group_row).id);
                primaryRow.setTag(stat_row);
                statsRow.setTag(stat_row);
            }

            primaryFrame.addView(primaryRow);
            statsFrame.addView(statsRow);
        }
    }

     /**
      * Pairs the left and right views of one table row with its id string; when built with the
      * three-argument constructor getCardData returns null.
      */
     public static class StatRow implements CardData.CardDataProvider {
        public View left, right;
        public String tag;
         private CardData data;
        public StatRow(View left, View right, String tag){
            this.left = left;
            this.right = right;
            this.tag = tag;
        }
         public StatRow(View left, View right, String tag, CardData data){
             this.left = left;
             this.right = right;
             this.tag = tag;
             this.data = data;
         }
        @Override
        public CardData getCardData() {
            return data;
        }
    }

    /**
     * Builds the same paired layout as populateRows for standings, without zebra styling, click
     * listeners or row tags.
     */
    private void populateStandingsRows(StatsGroups group, ArrayList<Standing> children, boolean clickableRows,  int divider_row){
        //First, set headers
        StatsGroup section = group.get(0);
        StatsGroupHeaderRow primaryHeader = new StatsGroupHeaderRow(context);

        primaryHeader.populateStandingsRow(section, 0, primaryColumn, primaryColumn, clickableRows, this.selectedColumn, ascending);
        StatsGroupHeaderRow statsHeader = new StatsGroupHeaderRow(context);
        statsHeader.populateStandingsRow(section, primaryColumn + 1, section.size() - 1, primaryColumn, clickableRows, this.selectedColumn, ascending);

        primaryFrame.addView(primaryHeader);
        statsFrame.addView(statsHeader);

        //then, add all the rows
        for(int i = 0; i < children.size(); i++){
            Standing group_row = children.get(i);
            StatsGroup child = group_row.get(0);

            StatsGroupStatRow primaryRow = new StatsGroupStatRow(context);
            StatsGroupStatRow statsRow = new StatsGroupStatRow(context);


            // The rank shown with the row is taken from conf_rank or div_rank according to
            // isDivision.
            if(!isDivision){
                primaryRow.populateStandingsRow(child, 0, primaryColumn, primaryColumn, group_row.is_client_team, clickableRows, this.selectedColumn, ascending, group_row.conf_rank);
                statsRow.populateStandingsRow(child, primaryColumn + 1, child.size() - 1, primaryColumn, group_row.is_client_team, clickableRows, this.selectedColumn, ascending , group_row.conf_rank);
            }
            else {
                primaryRow.populateStandingsRow(child, 0, primaryColumn, primaryColumn, group_row.is_client_team, clickableRows, this.selectedColumn, ascending, group_row.div_rank);
                statsRow.populateStandingsRow(child, primaryColumn + 1, child.size() - 1, primaryColumn, group_row.is_client_team, clickableRows, this.selectedColumn, ascending , group_row.div_rank);
            }

            primaryFrame.addView(primaryRow);
            statsFrame.addView(statsRow);
            // The divider is inflated into both panes so rows after it stay aligned across the
            // left and right halves; in division mode none is added.
            if((group_row.conf_rank == divider_row && !isDivision)){
                DLog.v("Adding divider row");
                inflate(context, R.layout.stats_group_divider_row, primaryFrame);
                inflate(context, R.layout.stats_group_divider_row, statsFrame);
            }

        }
    }

    /**
     * Only changes the flag used by the next rebuild; super is not called, so the View's own
     * clickable state is not changed here, and rows already built keep their listeners.
     */
    @Override
    public void setClickable(boolean clickable){
        this.clickableRows = clickable;
    }

    //Interface methods for OnClickListener

    @Override
    public void onClick(View view) {
        DLog.v("Calling onCLick()");
        Object tag = view.getTag();
        if(view instanceof StatsGroupStatRow){
            if(listener != null) {
                listener.onClick(view);  //This will assess position in View.OnClickListener implementaiton from a tag
            }
        }
        else if(tag instanceof Integer){
            if(isSortable) {
                // Sorting rebuilds the whole table, so the headers are redrawn with the new
                // selected column and direction.
                populate(sort((Integer) tag));
            }
        }
    }

    /**
     * Clicking the selected column toggles the direction; clicking another column keeps the
     * current direction. Example: column 2 ascending, click 4 gives column 4 ascending, click 4
     * again gives column 4 descending.
     */
    private ArrayList<? extends StatsGroups> sort(int column_id){
        if(column_id == selectedColumn){
            if(ascending) {
                ascending = false;
                return sortDescending(column_id);
            }
            else{
                ascending = true;
                return sortAscending(column_id);
            }
        }
        else{
            selectedColumn = column_id;
            if(ascending) {
                return sortAscending(column_id);
            }
            else{
                return sortDescending(column_id);
            }
        }
    }

    /**
     * Works on a shallow clone so childRows keeps its original order for later sorts.
     */
    private ArrayList<? extends StatsGroups> sortAscending(final int column_id){
        ArrayList<? extends StatsGroups> sorted = (ArrayList<? extends StatsGroups>) childRows.clone();
        //sort by column ID
        Collections.sort(sorted, new Comparator<StatsGroups>() {
            @Override
            public int compare(StatsGroups s1, StatsGroups s2) {
                // Rows are compared by the rank of the SortStat at column_id in each row's current
                // group, not by the displayed value.
                SortStat one = s1.getCurrentGroup().get(column_id);
                SortStat two = s2.getCurrentGroup().get(column_id);
                // Collections.sort is stable, so rows with equal rank stay in their original
                // relative order.
                return (one.rank).compareTo(two.rank);
            }
        });
        return sorted;
    }

    private ArrayList<? extends StatsGroups> sortDescending(final int column_id){
        ArrayList<? extends StatsGroups> sorted = (ArrayList<? extends StatsGroups>) childRows.clone();
        //sort by column ID
        Collections.sort(sorted, Collections.reverseOrder(new Comparator<StatsGroups>() {
            @Override
            public int compare(StatsGroups s1, StatsGroups s2) {
                SortStat one = s1.getCurrentGroup().get(column_id);
                SortStat two = s2.getCurrentGroup().get(column_id);
                return (one.rank).compareTo(two.rank);
            }
        }));
        return sorted;
    }

    @Override
    public void onSizeReported(int w, int h, int oldw, int oldh){
        primaryWidth = Math.max(w, primaryWidth);
        report_count++;
        // Resize once the header and every row have reported their size
        if(report_count == childRows.size() + 1){
            resizePrimaryColumn(primaryWidth);
        }
    }

    /**
     * Walks only the left pane; divider views inflated there are neither header nor stat rows and
     * are skipped.
     */
    private void resizePrimaryColumn(int prim_width){
        for(int i = 0; i < primaryFrame.getChildCount(); i++){
            View row = primaryFrame.getChildAt(i);

            if(row instanceof StatsGroupHeaderRow){
                // The cell at primaryColumn gets the shared width so the primary cell lines up
                // across the header and every row.
                SizeReportingView view = (SizeReportingView) ((StatsGroupHeaderRow)row).getChildCells().get(primaryColumn);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(prim_width, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                view.setLayoutParams(params);
            }
            else if(row instanceof StatsGroupStatRow){
                SizeReportingView view = (SizeReportingView) ((StatsGroupStatRow)row).getChildCells().get(primaryColumn);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(prim_width, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                view.setLayoutParams(params);
            }
        }
    }
}

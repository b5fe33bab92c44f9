/*
 * Lays out a two-part stats grid: a left primary TableView holds header columns 0 through
 * headers.primary and a right data TableView holds the rest, both fed from the same list of
 * groups. populateData first copies each header's singular and plural descriptions onto the
 * matching stat in every group, then builds header and data adapters for the two tables, sizing
 * data columns by each header's width code. Data column widths are staged on the primary header
 * adapter and then handed to the data header adapter. Unless setScrollable(true) was called first,
 * the parent view's height is then fitted to the measured primary-table rows.
 */
package com.belravel.nba.mobile.statistics;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.common.android.util.tablet.StatsGroup;
import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.statistics.team.TableHeaderAdapter;

import de.codecrafters.tableview.TableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each T is one element of the list given to both adapters; iterating it yields StatsGroup objects
 * whose stats are in the same order as the headers.
 */
public class StatsTable<T extends StatsGroups> {
    /**
     * Width and weight per header width code: "L" is large, "M" is medium and any other code is
     * small.
     */
    protected static int LARGE_COLUMN_WIDTH = 80;
    protected static int MEDIUM_COLUMN_WIDTH = 48;
    protected static int SMALL_COLUMN_WIDTH = 32;
    protected static int LARGE_COLUMN_WEIGHT = 5;
    protected static int MEDIUM_COLUMN_WEIGHT = 3;
    protected static int SMALL_COLUMN_WEIGHT = 2;

    private final Context mContext;
    private final ViewGroup mParentView;
    /**
     * Index of the last header column shown in the primary table; reset from headers.primary on
     * every populateData call.
     */
    private int mPrimaryColumn;
    /**
     * False until setScrollable(true), so by default populateData resizes the parent to fit every
     * row.
     */
    private boolean isScrollable;

    /**
     * Layout for each header cell of both tables; it is read only inside populateData, so
     * setStatsHeaderCell must come before that call.
     */
    private int mStatsHeaderCell = R.layout.stats_header_cell;

    @BindView(R.id.primary_table) TableView<T> primaryTable;
    @BindView(R.id.data_table) TableView<T> dataTable;

    public StatsTable(Context context, ViewGroup parentView){
        mContext = context;
        mParentView = parentView;
        // Fills primaryTable and dataTable from views inside parentView, so both ids must exist in
        // that hierarchy.
        ButterKnife.bind(this, parentView);
    }

    public void populateData(StatsGroup headers, ArrayList<T> statsGroupList){
        // Defaults useParentParams to false, so a non-scrollable table gets its parent height
        // overwritten.
        populateData(headers, statsGroupList, false);
    }

    public void populateData(StatsGroup headers, ArrayList<T> statsGroupList, boolean useParentParams){
        mPrimaryColumn = headers.primary;

        // Copy the header descriptions onto every stat of every group
        for (T statsGroups : statsGroupList){
            for (StatsGroup group : statsGroups){
                // Stats are matched to headers by index, so a group longer than headers makes
                // headers.get(i) throw.
                for (int i = 0 ; i < group.size(); i++){
                    SortStat stat = group.get(i);
                    SortStat headerStat = headers.get(i);
                    stat.pluralDesc = headerStat.pluralDesc;
                    stat.singluarDesc = headerStat.singluarDesc;
                }
            }
        }

        List<TableHeaderAdapter.TableHeaderItem> primaryTableColumns = new ArrayList<>();
        // primary is inclusive: with primary = 1 the primary table gets headers 0 and 1, and the
        // data table starts at header 2.
        List<SortStat> primaryGroup = headers.subList(0, getPrimaryColumn() + 1);
        for (int i = 0; i < primaryGroup.size(); i++){
            SortStat stat = primaryGroup.get(i);
            primaryTableColumns.add(new TableHeaderAdapter.TableHeaderItem(stat.value, stat.pluralDesc));
            // Only "L" headers get an explicit weight here; other primary columns keep the table's
            // existing weight.
            if (stat.width.equals("L")) {
                primaryTable.setColumnWeight(i, SMALL_COLUMN_WEIGHT);
            }
        }

        primaryTable.setColumnCount(primaryTableColumns.size());
        TableHeaderAdapter headerAdapter = new TableHeaderAdapter(mContext, mStatsHeaderCell, primaryTableColumns.toArray(new TableHeaderAdapter.TableHeaderItem[primaryTableColumns.size()]));

        headerAdapter.setAlignColumn(0, Gravity.START);
        primaryTable.setHeaderAdapter(headerAdapter);

        StatsGroupTableAdapter<T> adapter = createPrimaryTableAdapter(mContext, statsGroupList);

        // The first cell of each primary row is centered; later primary cells are only vertically
        // centered.
        adapter.setAlignColumn(0, Gravity.CENTER);
        for (int i = 1; i < primaryGroup.size(); i++){
            adapter.setAlignColumn(i, Gravity.CENTER_VERTICAL);
        }

        primaryTable.setDataAdapter(adapter);
        primaryTable.setHeaderBackgroundColor(mContext.getResources().getColor(R.color.team_secondary));

        List<TableHeaderAdapter.TableHeaderItem> dataTableColumns = new ArrayList<>();
        List<SortStat> dataGroup = headers.subList(getPrimaryColumn() + 1, headers.size());
        int j = 0;
        for (SortStat stat : dataGroup) {
            dataTableColumns.add(new TableHeaderAdapter.TableHeaderItem(stat.value, stat.pluralDesc));
            if (stat.width.equals("L")) {
                // Widths are stored on the primary header adapter under the data index j, which
                // restarts at 0; they are moved to the data header adapter below.
                dataTable.setColumnWeight(j, LARGE_COLUMN_WEIGHT);
                dataTable.setColumnWidth(j, LARGE_COLUMN_WIDTH);
                headerAdapter.setColumnWidth(j, LARGE_COLUMN_WIDTH);
            } else if (stat.width.equals("M")) {
                dataTable.setColumnWeight(j, MEDIUM_COLUMN_WEIGHT);
                dataTable.setColumnWidth(j, MEDIUM_COLUMN_WIDTH);
                headerAdapter.setColumnWidth(j, MEDIUM_COLUMN_WIDTH);
            } else {
                dataTable.setColumnWeight(j, SMALL_COLUMN_WEIGHT);
                dataTable.setColumnWidth(j, SMALL_COLUMN_WIDTH);
                headerAdapter.setColumnWidth(j, SMALL_COLUMN_WIDTH);
            }
            j++;
        }

        // The data columns' widths were collected on the primary header adapter; move them to the data header adapter
        TableHeaderAdapter dataHeaderAdapter = new TableHeaderAdapter(mContext, mStatsHeaderCell, dataTableColumns.toArray(new TableHeaderAdapter.TableHeaderItem[dataTableColumns.size()]));
        dataHeaderAdapter.setColumnModelColumnWidths(headerAdapter.getColumnModelColumnWidths());
        // The empty map keeps the primary header from applying those data-column widths to its own
        // columns with the same indices.
        headerAdapter.setColumnModelColumnWidths(new HashMap<>());
        dataTable.setHeaderAdapter(dataHeaderAdapter);
        // A separate adapter over the same list, so each table binds its own.
        adapter = createDataTableAdapter(mContext, statsGroupList);
        // Shifts the data adapter past the primary columns: with primary = 1, data column 0 shows
        // stat 2 of each group.
        adapter.setOffset(getPrimaryColumn() + 1);

        dataTable.setColumnCount(dataTableColumns.size());
        for (int i = 0; i < dataTableColumns.size(); i++){
            dataHeaderAdapter.setAlignColumn(i, Gravity.CENTER);
            dataTable.setColumnWeight(i, dataTable.getColumnWeight(i));
            dataTable.setColumnWidth(i, dataTable.getColumnWidth(i));
        }

        if (!isScrollable){
            // Runs after the primary table has its data adapter, which the measurement reads, and
            // before the data table gets one; the height comes from primary rows only.
            setHeightBasedOnItems(useParentParams);

        }
        dataTable.setDataAdapter(adapter);
        dataTable.setMinimumWidth((int)mContext.getResources().getDimension(R.dimen.stats_group_table_column_width_small));

    }

    /**
     * The context argument is unused; both hooks build the adapter from the stored context.
     */
    public StatsGroupTableAdapter<T> createPrimaryTableAdapter(Context context, List<T> teams){
        return new StatsGroupTableAdapter<T>(getContext(), teams);
    }

    public StatsGroupTableAdapter<T> createDataTableAdapter(Context context, List<T> teams){
        return new StatsGroupTableAdapter<T>(getContext(), teams);
    }


    /**
     * Sums every primary row's height plus the header's: five rows measured at 40 px and a 50 px
     * header give 250 px. measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural
     * size.
     */
    protected void setHeightBasedOnItems(boolean useParentParams) {
        ListAdapter adapter = primaryTable.getDataAdapter();

        int totalHeight = 0;

        int size = adapter.getCount();

        for (int i = 0; i < size; i++) {
            View listItem = adapter.getView(i, null, primaryTable);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        View headerView = primaryTable.getHeaderAdapter().getHeaderView(0, primaryTable);
        headerView.measure(0,0);

        totalHeight += headerView.getMeasuredHeight();

        ViewGroup.LayoutParams params = mParentView.getLayoutParams();

        // With useParentParams true the parent keeps its height, but the params are still
        // reapplied and a layout is requested.
        if (!useParentParams){
            params.height = totalHeight;
        }
        mParentView.setLayoutParams(params);
        mParentView.requestLayout();
    }


    public void setScrollable(boolean isScrollable){
        this.isScrollable = isScrollable;
    }


    protected Context getContext() {
        return mContext;
    }

    protected int getPrimaryColumn() {
        return mPrimaryColumn;
    }

    public void setStatsHeaderCell(int statsHeaderCell) {
        this.mStatsHeaderCell = statsHeaderCell;
    }

    /**
     * Empties the data of both tables so populateData can be called again with new rows.
     */
    public void clearTables(){
        primaryTable.clearTableData();
        dataTable.clearTableData();
    }
}

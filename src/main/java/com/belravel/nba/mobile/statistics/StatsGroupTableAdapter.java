/*
 * Supplies text cells for a table view in which each row is a StatsGroups and each column maps
 * onto a stat of that row's first group, shifted by an offset. Column gravities can be registered
 * per displayed column before cells are built.
 */
package com.belravel.nba.mobile.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.nba.jazz.R;

import de.codecrafters.tableview.TableDataAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatsGroupTableAdapter<T extends StatsGroups> extends TableDataAdapter<T> {
    /**
     * Added to the table column index to pick the stat: with offset 3, column 0 shows stat 3.
     */
    protected int mOffset = 0;

    /**
     * Keyed by displayed column index, not by the offset stat index. Columns without an entry keep
     * the layout's gravity.
     */
    private Map<Integer,Integer> mAlignments = new HashMap<>();

    public StatsGroupTableAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    public View getCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        TextView cell = (TextView)getLayoutInflater().inflate(R.layout.stats_cell, parentView, false);
        if (mAlignments.containsKey(columnIndex)) cell.setGravity(mAlignments.get(columnIndex));

        StatsGroups statRows = (StatsGroups)getRowData(rowIndex);
        String value = statRows.get(0).get(mOffset+columnIndex).value;
        cell.setText(value);
        // A null or empty value hides the cell entirely instead of leaving a blank.
        if (TextUtils.isEmpty(statRows.get(0).get(mOffset+columnIndex).value)) {
            cell.setVisibility(View.GONE);
        }

        String desc = statRows.get(0).get(columnIndex+mOffset).getContentDesc();
        // Screen readers get the value followed by the description, e.g. value 12 with desc points
        // reads 12 points. Without a description the default is kept.
        if (desc != null)
            cell.setContentDescription(value + " " + desc);

        return cell;
    }

    @Override
    public boolean isEnabled(int rowPosition) {
        // No table row is selectable.
        return false;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setAlignColumn(int col, int gravity) {
        mAlignments.put(col, gravity);
    }

}

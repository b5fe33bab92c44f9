/*
 * Builds header cells for a de.codecrafters TableView from one layout resource, taking each
 * column's text and content description from an array of TableHeaderItem. Gravity set through
 * setAlignColumn is applied when each header view is created, and column 0 gets extra left
 * padding.
 */
package com.belravel.nba.mobile.statistics.team;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TableHeaderAdapter extends de.codecrafters.tableview.TableHeaderAdapter
{
    /**
     * Pairs the visible header text with the description set as the cell's content description.
     */
    public static class TableHeaderItem
    {

        public TableHeaderItem(String value, String desc)
        {
            this.value = value;
            this.desc = desc;
        }

        public final String value;
        public final String desc;
    }

    private final int mHeaderCellLayout;
    /**
     * Maps a column index to a Gravity value; columns without an entry keep the layout's gravity.
     */
    private Map<Integer, Integer> mAlignments;
    private TableHeaderItem[] mHeaders;

    public TableHeaderAdapter(Context context, int headerCellLayout, TableHeaderItem... headers)
    {
        super(context);
        mAlignments = new HashMap<>();
        mHeaderCellLayout = headerCellLayout;
        mHeaders = headers;
    }

    @Override
    public View getHeaderView(final int columnIndex, final ViewGroup parentView)
    {
        // The layout's root must be a TextView, or this cast fails.
        final TextView tv = (TextView) getLayoutInflater().inflate(mHeaderCellLayout, parentView, false);

        if (columnIndex == 0)
        {
            // Adds 20 pixels, not dp, to the first column's existing left padding.
            tv.setPadding(tv.getPaddingLeft() + 20, tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
        }

        if (mAlignments.containsKey(Integer.valueOf(columnIndex)))
        {
            tv.setGravity(mAlignments.get(columnIndex));
        }

        // Columns past the end of the array keep the layout's default text and stay visible.
        if (columnIndex < mHeaders.length)
        {
            tv.setText(mHeaders[columnIndex].value);
            tv.setContentDescription(mHeaders[columnIndex].desc);

            // A null or empty value hides the header cell with GONE instead of leaving it blank.
            if (TextUtils.isEmpty(mHeaders[columnIndex].value))
            {
                tv.setVisibility(View.GONE);
            }
        }
        
        return tv;
    }

    /**
     * Affects only header views created after the call; a second call for the same column replaces
     * the first.
     */
    public void setAlignColumn(int columnIndex, int alignGravity)
    {
        mAlignments.put(columnIndex, alignGravity);
    }
}

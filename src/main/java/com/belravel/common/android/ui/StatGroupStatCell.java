/*
 * Builds one row of a stats table. The constructor inflates the layout given by RES_LAYOUT (or an
 * overriding getLayoutId) and looks up the name, number, position, year, team, date and caret
 * views by the static ids. populateColumns then fills up to six stat columns. Each column has
 * small, medium and large text views in the layout, and for every listed column exactly one of
 * them is formatted from the column's stat and shown while the others are hidden. All static ids
 * must be assigned before the first cell is constructed, because the constructor and
 * populateColumns read them directly.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belravel.common.android.util.StatsGroup;

import java.util.ArrayList;

public class StatGroupStatCell extends RelativeLayout {
    /**
     * Static view ids shared by every cell; they hold 0 until assigned, and every lookup below
     * uses whatever value is current at that moment.
     */
    public static int RES_ID_NAME;
    public static int RES_ID_NUMBER;
    public static int RES_ID_POSITION;
    public static int RES_ID_YEAR;
    public static int RES_ID_TEAM;
    public static int RES_ID_DATE;
    public static int RES_ID_CARET;
    public static int RES_ID_COLUMN_FRAME;
    /**
     * Six columns by three sizes: the S, M and L ids of one column name alternative text views for
     * the same slot, and populateColumns shows at most one of them.
     */
    public static int RES_ID_COL_0_S;
    public static int RES_ID_COL_0_M;
    public static int RES_ID_COL_0_L;
    public static int RES_ID_COL_1_S;
    public static int RES_ID_COL_1_M;
    public static int RES_ID_COL_1_L;
    public static int RES_ID_COL_2_S;
    public static int RES_ID_COL_2_M;
    public static int RES_ID_COL_2_L;
    public static int RES_ID_COL_3_S;
    public static int RES_ID_COL_3_M;
    public static int RES_ID_COL_3_L;
    public static int RES_ID_COL_4_S;
    public static int RES_ID_COL_4_M;
    public static int RES_ID_COL_4_L;
    public static int RES_ID_COL_5_S;
    public static int RES_ID_COL_5_M;
    public static int RES_ID_COL_5_L;


    private ViewFormatter format = new ViewFormatter();
    public TextView name;
    public TextView number;
    public TextView year;
    public TextView team;
    public TextView position;
    public TextView date;

    public View row_view;
    public ImageView caret;

    public static int RES_LAYOUT;

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * fields are initialized and must not depend on them.
     */
    protected int getLayoutId()
    {
        return RES_LAYOUT;
    }

    public StatGroupStatCell(Context context) {
        this(context, null);
    }

    public StatGroupStatCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        //init row view
        row_view = inflate(context, getLayoutId(), null);
        // The inflated layout is added under this RelativeLayout, and the field lookups below
        // search inside that layout.
        super.addView(row_view);

        name = (TextView)row_view.findViewById(RES_ID_NAME);
        // The integer tags 7 and 6 lie outside the column indices 0 to 5 that populateColumns sets
        // as tags on column views.
        name.setTag(7);
        number = (TextView)row_view.findViewById(RES_ID_NUMBER);
        number.setTag(6);
        position = (TextView)row_view.findViewById(RES_ID_POSITION);
        year = (TextView)row_view.findViewById(RES_ID_YEAR);
        team = (TextView)row_view.findViewById(RES_ID_TEAM);
        date = (TextView)row_view.findViewById(RES_ID_DATE);
        caret = (ImageView)row_view.findViewById(RES_ID_CARET);
    }

    public void populateColumns(ArrayList<StatsGroup.Column> columns, int count, boolean clickable)
    {
        populateColumns(columns, count, clickable, false);
    }

    /**
     * Example: with two columns, MEDIUM then SMALL, COL_0_M gets the first stat and tag 0 while
     * COL_0_S and COL_0_L are hidden, COL_1_S gets the second stat and tag 1, and the second loop
     * hides all three views of columns 2 to 5.
     */
    public void populateColumns(ArrayList<StatsGroup.Column> columns, int count, boolean clickable, boolean sortable)
    {
        //populate column widths
        int ids[][] = {
                {RES_ID_COL_0_S, RES_ID_COL_0_M, RES_ID_COL_0_L},
                {RES_ID_COL_1_S, RES_ID_COL_1_M, RES_ID_COL_1_L},
                {RES_ID_COL_2_S, RES_ID_COL_2_M, RES_ID_COL_2_L},
                {RES_ID_COL_3_S, RES_ID_COL_3_M, RES_ID_COL_3_L},
                {RES_ID_COL_4_S, RES_ID_COL_4_M, RES_ID_COL_4_L},
                {RES_ID_COL_5_S, RES_ID_COL_5_M, RES_ID_COL_5_L}
        };
        for (int index = 0, len = Math.min(ids.length, columns.size()); index < len; index++)
        {
            int s_id = ids[index][0];
            int m_id = ids[index][1];
            int l_id = ids[index][2];
            StatsGroup.Column col = columns.get(index);
            // Each case formats the chosen view first, then sets all three visibilities, tagging
            // the visible view with its column index and the hidden ones with null; a width other
            // than these three leaves that column's views as they were.
            switch(col.width)
            {
                case LARGE:
                    format.formatTextView(row_view, l_id, col.stat);
                    format.setViewVisibility(row_view, s_id, View.GONE).setTag(null);
                    format.setViewVisibility(row_view, m_id, View.GONE).setTag(null);
                    format.setViewVisibility(row_view, l_id, View.VISIBLE).setTag(index);

                    break;
                case MEDIUM:
                    format.formatTextView(row_view, m_id, col.stat);
                    format.setViewVisibility(row_view, s_id, View.GONE).setTag(null);
                    format.setViewVisibility(row_view, m_id, View.VISIBLE).setTag(index);
                    format.setViewVisibility(row_view, l_id, View.GONE).setTag(null);
                    break;
                case SMALL:
                    format.formatTextView(row_view, s_id, col.stat);
                    format.setViewVisibility(row_view, s_id, View.VISIBLE).setTag(index);
                    format.setViewVisibility(row_view, m_id, View.GONE).setTag(null);
                    format.setViewVisibility(row_view, l_id, View.GONE).setTag(null);
                    break;
            }
        }

        //hide extra columns
        for (int index = columns.size(), len = ids.length; index < len; index++)
        {
            // This loop runs only for slots from columns.size() up to 5, so six or more columns
            // skip it entirely and an empty list hides all six slots.
            int s_id = ids[index][0];
            int m_id = ids[index][1];
            int l_id = ids[index][2];

            format.setViewVisibility(row_view, s_id, View.GONE).setTag(null);
            format.setViewVisibility(row_view, m_id, View.GONE).setTag(null);
            format.setViewVisibility(row_view, l_id, View.GONE).setTag(null);
        }

        //show caret for clickable rows; otherwise keep its space only when there are several groups
        if (clickable)
        {
            caret.setVisibility(View.VISIBLE);
        }
        else
        {
            caret.setVisibility(count > 1 ? View.INVISIBLE : View.GONE);
        }
    }
}

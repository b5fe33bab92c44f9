/*
 * Renders standings cells: team logos loaded with Picasso for LOGO stats, and base-class text
 * cells otherwise, with bold text for the client team's row. Each cell's stat is found in the
 * row's first group at mOffset plus the column index, and that stat's type decides the view, its
 * width handling and its padding. When zebra mode is on, odd rows are shaded grey and cells get
 * 16dp padding. The divider row draws a bottom border on the row container of its first column.
 */
package com.belravel.nba.mobile.statistics.team;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.standings.data.Standing;
import com.belravel.nba.mobile.statistics.StatsGroupTableAdapter;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.List;

public class StandingsTableAdapter extends StatsGroupTableAdapter<com.belravel.nba.mobile.standings.data.Standing>
{
    /**
     * Row index that gets the bottom border; -1 matches no row because indices start at 0.
     */
    private int mDividerIndex = -1;
    private boolean enableZebraBG = true; //Add grey stripes and spacing.
    private boolean isPrimaryTable;//Decides whether the second column loses its left padding.

    public StandingsTableAdapter(Context context, List<com.belravel.nba.mobile.standings.data.Standing> data)
    {
        super(context, data);
    }

    public StandingsTableAdapter(Context context, List<com.belravel.nba.mobile.standings.data.Standing> data, boolean enableZebraBG, boolean isPrimaryTable) {
        super(context, data);
        this.enableZebraBG = enableZebraBG;
        this.isPrimaryTable = isPrimaryTable;
    }

    @Override
    public void setViewWidth(View view, int width, int rowIndex, int columnIndex)
    {
        Standing rowData = getRowData(rowIndex);
        // mOffset shifts the column index into the stat list; for example, offset 1 and column 2
        // read stat 3.
        SortStat stat = rowData.get(0).get(mOffset + columnIndex);

        switch (stat.type)
        {
            // Logo cells skip the base width setting and keep the size their layout gives them.
            case LOGO:
                break;
            default:
                super.setViewWidth(view, width, rowIndex, columnIndex);
                break;
        }
    }

    @Override
    public View getCellView(final int rowIndex, final int columnIndex, final ViewGroup parentView)
    {
        View retView = null;

        Standing rowData = getRowData(rowIndex);
        SortStat stat = rowData.get(0).get(mOffset + columnIndex);

        switch (stat.type)
        {
            case LOGO:
            {
                retView = getLayoutInflater().inflate(R.layout.stats_logo_cell, parentView, false);
                ImageView logo = retView.findViewById(R.id.stats_cell_logo);
                // The stat value is passed to LogoFactory as the team key with the light
                // background variant, and Picasso loads the image asynchronously into the
                // ImageView.
                Picasso.get().load(LogoFactory.logoUrl(stat.value, LogoFactory.BackgroundType.LIGHT)).into(logo);
                // The border is applied to the parent row container, not the cell, and only while
                // handling column 0, so each divider row sets it once per adapter.
                if (columnIndex == 0 && rowIndex == mDividerIndex) {
                    parentView.setBackground(this.getResources().getDrawable(R.drawable.bottom_border));
                }
                break;
            }
            default:
            {
                // Text cells come from the base adapter and are cast to TextView, so the base cell
                // layout must produce one.
                TextView tv = (TextView) super.getCellView(rowIndex, columnIndex, parentView);

                retView = tv;

                if (columnIndex == 0 && rowIndex == mDividerIndex) {
                    parentView.setBackground(this.getResources().getDrawable(R.drawable.bottom_border));
                }

                // Every text cell in the client team's row is bold; logo cells are unaffected.
                if (rowData.is_client_team)
                {
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                break;
            }
        }

        // Odd rows (1, 3, 5 and so on) get the grey background, so the stripes start on the second
        // row.
        if (enableZebraBG && rowIndex % 2 != 0)
            retView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.activity_team_statistics_stats_BG_gray));

        // With zebra mode off, no padding is set here, so cells keep their layout's padding.
        if(enableZebraBG)
        {
            if(stat.type == SortStat.Type.LOGO)
            {
                //Only left padding for the team logo column
                retView.setPadding(UiUtils.dpToPixels(16), 0, 0, 0);
            }
            else {
                //Left, top and bottom padding for all other cells
                retView.setPadding(UiUtils.dpToPixels(16), UiUtils.dpToPixels(16),  0, UiUtils.dpToPixels(16));
            }
        }

        // Runs after the padding above and overrides it. For a text cell in column 1, (16,16,0,16)
        // dp becomes (0,16,0,16); a logo cell in that column also gains top and bottom padding.
        if(enableZebraBG && isPrimaryTable && columnIndex == 1)
        {
            //No left padding for the second column of the primary table
            retView.setPadding(0,  UiUtils.dpToPixels(16),  0, UiUtils.dpToPixels(16));
        }

        return retView;
    }

    /**
     * Read each time getCellView runs, so a change appears when cells are next built.
     */
    public void setDividerIndex(int index){
        mDividerIndex = index;
    }
}

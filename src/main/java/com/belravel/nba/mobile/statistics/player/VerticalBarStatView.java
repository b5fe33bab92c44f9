/*
 * Draws a vertical bar chart, with a title and an optional average line, from a BarGraphData.
 * setData stores the data and type and calls populate. populate replaces the frame's content with
 * one inflated chart layout and appends one bar cell per point, each sized from the bar-height
 * dimension in proportion to max_value. Both chart types share one layout and one bar style and
 * differ only in their x-axis label.
 */
package com.belravel.nba.mobile.statistics.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.statistics.player.data.BarGraphData;

public class VerticalBarStatView extends FrameLayout {
    public enum Type {PLAYER_SEASON, PLAYER_CAREER}

    private Context context;

    private LinearLayout statsFrame;
    private HorizontalScrollView scrollView;
    private Type type;
    private BarGraphData data;
    private ViewFormatter format;

    public VerticalBarStatView(Context context) {
        this(context, null);
    }

    public VerticalBarStatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBarStatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context)
    {
        this.context = context;
        format = new ViewFormatter();
    }

    private void populate()
    {
        // Without data the current views remain; with data, a null type throws
        // NullPointerException at the switch.
        if (data == null)
            return;

        super.removeAllViews();

        switch (type)
        {
            case PLAYER_SEASON:
            case PLAYER_CAREER:
                View statView = View.inflate(context, R.layout.player_vertical_bar_stat_view, null);
                super.addView(statView);

                format.formatTextView(statView, R.id.primary_value, data.primary_label);
                // Season charts always label the x axis OPP; career charts use data.x_axis_label.
                format.formatTextView(statView, R.id.x_label, (type == VerticalBarStatView.Type.PLAYER_SEASON ? "OPP" : data.x_axis_label));
                // The title and description are joined with no separator between them.
                format.formatTextView(statView, R.id.title, data.title + data.description);
                // Reads as average, label, slash, then x-axis label, so 8.2, PTS and G give "8.2
                // PTS/G". The line is hidden when primary_average is empty, and primary_average
                // must not be null because length() is called on it.
                format.formatTextView(statView, R.id.average, data.primary_average + " " + data.primary_label + "/" + data.x_axis_label)
                    .setVisibility(data.primary_average.length() > 0 ? View.VISIBLE : View.GONE);

                statsFrame = (LinearLayout)statView.findViewById(R.id.stats_frame);

                for (BarGraphData.GraphPoint point : data.points)
                {
                    View barView = View.inflate(context, R.layout.vertical_bar_stat, null);

                    format.formatTextView(barView, R.id.primary_value, String.valueOf((int)point.value));
                    format.formatTextView(barView, R.id.x_label, point.label);

                    float height = getResources().getDimension(R.dimen.player_bar_graph_bar_height);
                    float primary_height = height;

                    View primary = barView.findViewById(R.id.primary_value);
                    // The label height is (max - value) / max of the full height, clamped between
                    // 24dp and the full height minus 5dp. It must be computed before height is
                    // overwritten below.
                    primary_height = Math.min(Math.max(((data.max_value - point.value) * primary_height) / data.max_value, com.belravel.common.android.ui.UiUtils.pixelsFromDips(24, getContext())), height - UiUtils.pixelsFromDips(5, getContext()));
                    LinearLayout.LayoutParams b = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (primary_height));
                    b.gravity = Gravity.CENTER_HORIZONTAL;
                    primary.setLayoutParams(b);

                    View v = barView.findViewById(R.id.bar);
                    // height is reused from here on as the bar's own height, value / max_value of
                    // the full height; for example, 15 of 30 on 200 px gives 100 px.
                    height = (height * point.value) / data.max_value;

                    float bar_width = getResources().getDimension(R.dimen.player_bar_graph_bar_width);
                    b = new LinearLayout.LayoutParams((int) bar_width, (int) height);
                    b.gravity = Gravity.CENTER_HORIZONTAL;
                    v.setLayoutParams(b);

                    statsFrame.addView(barView);
                }

                statsFrame = (LinearLayout)statView.findViewById(R.id.stats_frame);

                break;
            default:
                break;
        }

        super.invalidate();
    }

    public void setData(BarGraphData data, Type type)
    {
        this.data = data;
        this.type = type;
        populate();
    }

}

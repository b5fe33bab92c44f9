/*
 * Draws a vertical bar chart from a BarGraphData inside a FrameLayout. setData stores the data,
 * chart type and two colors, then populate clears the frame and inflates a chart layout. It then
 * adds one inflated bar cell per data point to the chart's stats frame, sizing each bar and its
 * value label against the bar-height dimension. Both types build the same cells, but career charts
 * also give each bar a rounded background: the last point gets the primary color and earlier
 * points the secondary color. Nothing is drawn until setData is called.
 */
package com.belravel.nba.mobile.statistics.player;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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

public class RedesignedVerticalBarStatView extends FrameLayout {
    public enum Type {PLAYER_SEASON, PLAYER_CAREER}
    /**
     * Used only when coloring PLAYER_CAREER bars; set together with the data in setData.
     */
    private int primaryColor;
    private int secondaryColor;


    private Context context;

    private LinearLayout statsFrame;
    private HorizontalScrollView scrollView;
    private Type type;
    private BarGraphData data;
    private ViewFormatter format;

    public RedesignedVerticalBarStatView(Context context) {
        this(context, null);
    }

    public RedesignedVerticalBarStatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedesignedVerticalBarStatView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // With no data the previous views stay in place; once data is set, type must be non-null,
        // because switching on a null enum throws NullPointerException.
        if (data == null)
            return;

        // Clearing first keeps repeated setData calls from stacking charts inside the frame.
        super.removeAllViews();

        switch (type)
        {
            case PLAYER_SEASON:
                View statView = View.inflate(context, R.layout.redesign_player_vertical_bar_stat_view, null);
                super.addView(statView);

                format.formatTextView(statView, R.id.primary_value, data.primary_label);
                // Inside this case the condition is always true, so season charts label the x axis
                // with the fixed text OPP.
                format.formatTextView(statView, R.id.x_label, (type == RedesignedVerticalBarStatView.Type.PLAYER_SEASON ? "OPP" : data.x_axis_label));

                statsFrame = (LinearLayout)statView.findViewById(R.id.stats_frame);

                for (BarGraphData.GraphPoint point : data.points)
                {
                    View barView = View.inflate(context, R.layout.redesign_vertical_bar_stat, null);

                    // The value is truncated to an int for display, so 12.7 shows as 12.
                    format.formatTextView(barView, R.id.primary_value, String.valueOf((int)point.value));
                    format.formatTextView(barView, R.id.x_label, point.label);

                    float max_height = getResources().getDimension(R.dimen.player_bar_graph_bar_height);
                    float primary_height = max_height;

                    View primary = barView.findViewById(R.id.primary_value);
                    // The value label takes the headroom above the bar, (max - value) / max of the
                    // full height, raised to at least 24dp and then capped at the full height
                    // minus 5dp, so the cap wins if the two bounds cross. With a 200 px full
                    // height and max_value 30, value 15 gives 100 px; value 30 gives a raw 0 that
                    // is raised to 24dp; value 0 gives a raw 200 px that is cut to 200 px minus
                    // 5dp.
                    primary_height = Math.min(Math.max(((data.max_value - point.value) * primary_height) / data.max_value, com.belravel.common.android.ui.UiUtils.pixelsFromDips(24, getContext())), max_height - UiUtils.pixelsFromDips(5, getContext()));
                    LinearLayout.LayoutParams b = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (primary_height));
                    b.gravity = Gravity.CENTER_HORIZONTAL;
                    primary.setLayoutParams(b);

                    View v = barView.findViewById(R.id.bar);
                    // The bar fills value / max_value of the full height; for example, 15 of 30 on
                    // 200 px gives 100 px. Together with the label above it, the column spans
                    // roughly the full height, and the int cast drops fractions.
                    float height = (max_height * point.value) / data.max_value;

                    float bar_width = getResources().getDimension(R.dimen.redesign_player_bar_graph_bar_width);
                    b = new LinearLayout.LayoutParams((int) bar_width, (int) height);
                    b.gravity = Gravity.CENTER_HORIZONTAL;
                    v.setLayoutParams(b);

                    statsFrame.addView(barView);
                }

                statsFrame = (LinearLayout)statView.findViewById(R.id.stats_frame);
                break;
            case PLAYER_CAREER:
                statView = View.inflate(context, R.layout.redesign_player_vertical_bar_stat_view, null);
                super.addView(statView);

                format.formatTextView(statView, R.id.primary_value, data.primary_label);
                // Here type is PLAYER_CAREER, so the x label is always data.x_axis_label.
                format.formatTextView(statView, R.id.x_label, (type == RedesignedVerticalBarStatView.Type.PLAYER_SEASON ? "OPP" : data.x_axis_label));

                statsFrame = (LinearLayout)statView.findViewById(R.id.stats_frame);

                for (int i = 0; i < data.points.size(); i++){
                    BarGraphData.GraphPoint point = data.points.get(i);
                    View barView = View.inflate(context, R.layout.redesign_vertical_bar_stat, null);

                    format.formatTextView(barView, R.id.primary_value, String.valueOf((int)point.value));
                    format.formatTextView(barView, R.id.x_label, point.label);

                    float max_height = getResources().getDimension(R.dimen.player_bar_graph_bar_height);
                    float primary_height = max_height;

                    View primary = barView.findViewById(R.id.primary_value);
                    primary_height = Math.min(Math.max(((data.max_value - point.value) * primary_height) / data.max_value, com.belravel.common.android.ui.UiUtils.pixelsFromDips(24, getContext())), max_height - UiUtils.pixelsFromDips(5, getContext()));
                    LinearLayout.LayoutParams b = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (primary_height));
                    b.gravity = Gravity.CENTER_HORIZONTAL;
                    primary.setLayoutParams(b);

                    View v = barView.findViewById(R.id.bar);
                    float height = (max_height * point.value) / data.max_value;

                    float bar_width = getResources().getDimension(R.dimen.redesign_player_bar_graph_bar_width);
                    b = new LinearLayout.LayoutParams((int) bar_width, (int) height);
                    b.gravity = Gravity.CENTER_HORIZONTAL;
                    v.setLayoutParams(b);


                    // The latest entry is drawn in the primary color, earlier ones in the secondary color
                    if (i == data.points.size() - 1){
                        // Each bar gets its own drawable with 7dp corners, so the color set on one
                        // bar never carries over to another.
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        gradientDrawable.setCornerRadius(UiUtils.dpToPixels(7));
                        gradientDrawable.setColor(primaryColor);
                        v.setBackground(gradientDrawable);
                    } else {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        gradientDrawable.setCornerRadius(UiUtils.dpToPixels(7));
                        gradientDrawable.setColor(secondaryColor);
                        v.setBackground(gradientDrawable);
                    }

                    statsFrame.addView(barView);
                }
                statsFrame = (LinearLayout)statView.findViewById(R.id.stats_frame);

                break;
            default:
                break;
        }

        // Requests a redraw once the frame's children have been replaced.
        super.invalidate();
    }

    /**
     * The colors are stored before populate runs because the career branch reads them while
     * building bars; calling this again rebuilds the whole chart.
     */
    public void setData(BarGraphData data, Type type, int primaryColor, int secondaryColor)
    {
        this.data = data;
        this.type = type;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        populate();
    }

}

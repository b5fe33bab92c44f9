/*
 * Displays one box score stat as a label, home and away value texts, and bars sized by layout
 * weights taken from the stat's values. Every setter stores its arguments and then calls populate,
 * which rebuilds the whole view from the stored value, type, colors and rounded-corner flag. Until
 * a value is set, populate does nothing, so colors and corner settings can be applied before or
 * after the value. In NRL and NBL configurations, the home and away views are looked up from
 * swapped ids.
 */
package com.belravel.nba.mobile.gamestats.boxscore;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.util.config.Config;

public class LinearGraphStatView extends FrameLayout {

	// widget stuff
	private Context context;

	private BoxScoreStat value;
	private Type type;
	private View away_group, home_group;
	private ImageView away_bar_trans, home_bar_trans, home_bar, away_bar;
    /**
     * Only the BOX_SCORE_FLEX branch of populate reads this flag, and no code resets it to false.
     */
    private boolean hasRoundedCorners = false;

    private int awayColor, homeColor;
    private int awayTextColor, homeTextColor, statTitleColor;


	private TextView label, home_value, away_value;


	/**
	 * Value weights come from the stat. Each trans weight is the stat's max minus that value.
	 */
	private float weight_away_group, weight_home_group, weight_away, weight_home, weight_home_trans, weight_away_trans;
	private View graph_divider;

	// for code views
	public LinearGraphStatView(Context context) {
		this(context, null);
	}

	// for xml views
	public LinearGraphStatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// for xml defined styles
	public LinearGraphStatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		this.context = context;
	}
	
	/**
	 * BOX_SCORE_FLEX gets its own layout; BOX_SCORE and HEADLINE fall through to the default
	 * layout.
	 */
	private int getStatLayout(Type type)
	{
		switch(type) {
			case BOX_SCORE_FLEX:
                return R.layout.box_linear_graph_stat_view_new;
			case BOX_SCORE:
			default:
                return R.layout.box_linear_graph_stat_view;
		}
	}

	public void populate()
	{
		// Without a value there is nothing to draw, so earlier setColors or enableRoundedCorners
		// calls only store their fields.
		if(value == null)
			return;

        View inflated_view;

        // Each call removes the previous layout, then inflates a new one and adds it.
        inflated_view = inflate(context, getStatLayout(type), null);

        // Removing the old children keeps repeated populate calls from stacking one inflated
        // layout on top of another.
        super.removeAllViews();
        super.addView(inflated_view);


		label = (TextView) inflated_view.findViewById(R.id.linear_graph_stat_label);
		label.setText(value.name);
		
		if(Config.isNRLApp() || Config.isNBLApp()) {
			// these apps show home and away values inverted
			home_group = inflated_view.findViewById(R.id.linear_graph_away);
			away_group = inflated_view.findViewById(R.id.linear_graph_home);
			home_value = (TextView) inflated_view.findViewById(R.id.linear_graph_bar_away_value_label);
			away_value = (TextView) inflated_view.findViewById(R.id.linear_graph_bar_home_value_label);
			home_bar= (ImageView) inflated_view.findViewById(R.id.linear_graph_bar_away);
			home_bar.setContentDescription(getContext().getString(R.string.acc_box_stat_graph_away_value_bar));
			home_bar_trans= (ImageView) inflated_view.findViewById(R.id.linear_graph_bar_away_trans);
			home_bar_trans.setContentDescription(getContext().getString(R.string.acc_box_stat_graph_away_value_bar));
			away_bar = (ImageView) inflated_view.findViewById(R.id.linear_graph_bar_home);
			away_bar.setContentDescription(context.getString(R.string.acc_box_stat_graph_home_value_bar));
			away_bar_trans= (ImageView) inflated_view.findViewById(R.id.linear_graph_bar_home_trans);
			away_bar_trans.setContentDescription(context.getString(R.string.acc_box_stat_graph_home_value_bar));
		} else {
			home_group = inflated_view.findViewById(R.id.linear_graph_home);
			away_group = inflated_view.findViewById(R.id.linear_graph_away);
			home_value = (TextView) inflated_view.findViewById(R.id.linear_graph_bar_home_value_label);
			away_value = (TextView) inflated_view.findViewById(R.id.linear_graph_bar_away_value_label);
			home_bar= (ImageView) inflated_view.findViewById(R.id.linear_graph_bar_home);
			home_bar_trans= (ImageView) inflated_view.findViewById(R.id.linear_graph_bar_home_trans);
			away_bar = (ImageView) inflated_view.findViewById(R.id.linear_graph_bar_away);
			away_bar_trans= (ImageView) inflated_view.findViewById(R.id.linear_graph_bar_away_trans);
		}
		
		// The value and trans weights of each side add up to max. For example, with max 10 and
		// home 7, the home bar weighs 7 and its trans view weighs 3.
		weight_home = value.getHomeValueAsFloat();
		weight_home_trans = (float) value.max - weight_home;

		weight_away = value.getAwayValueAsFloat();
		weight_away_trans = (float) value.max - weight_away;

		home_value.setText(value.home);
		away_value.setText(value.away);

        LinearLayout.LayoutParams params_away, params_home, params_away_trans, params_home_trans;

        // In the BOX_SCORE case, this dimension is passed as the height argument of the bar layout
        // params.
        int Width_boxScoreGraphBar = (int) inflated_view.getContext().getResources().getDimension(R.dimen.box_score_graph_bar_width);

        // In the flex layout, the away and home bars are weighted only against each other, with no
        // trans views. Their texts show homeValue and awayValue in place of the home and away
        // strings set above.
        if (type == Type.BOX_SCORE_FLEX) {
            params_away = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight_away);
            params_away.gravity = Gravity.CENTER_VERTICAL;
            params_home = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight_home);
            params_home.gravity = Gravity.CENTER_VERTICAL;

            params_away.setMargins(0,0,6,0);
            params_home.setMargins(6,0,0,0);

            away_bar.setLayoutParams(params_away);
            home_bar.setLayoutParams(params_home);

            home_value.setText(value.homeValue);
            away_value.setText(value.awayValue);

            away_value.setTextColor(awayTextColor);
            home_value.setTextColor(homeTextColor);

            // When both values are "0", both numbers take the title color.
            if (value.homeValue.equals("0") && value.awayValue.equals("0")) {
                away_value.setTextColor(statTitleColor);
                home_value.setTextColor(statTitleColor);
            }

            label.setTextColor(statTitleColor);

            if (hasRoundedCorners) {

                away_bar.setBackgroundResource(R.drawable.rounded_left_corner);
                home_bar.setBackgroundResource(R.drawable.rounded_right_corner);


                // The XOR is true only when exactly one side is "0". For example, with home "0"
                // and away "5", the away bar gets fully rounded corners and the home text takes
                // the away text color.
                if (value.homeValue.equals("0") ^ value.awayValue.equals("0")) {

                    if (value.homeValue.equals("0")) {

                        away_bar.setBackgroundResource(R.drawable.rounded_corners);
                        home_value.setTextColor(awayTextColor);

                    } else {

                        home_bar.setBackgroundResource(R.drawable.rounded_corners);
                        away_value.setTextColor(homeTextColor);

                    }
                }

                ((GradientDrawable)away_bar.getBackground().mutate()).setColor(awayColor);
                ((GradientDrawable)home_bar.getBackground().mutate()).setColor(homeColor);

            }

        } else {
            // linear graph, with widgets side by side, width filled in params

            params_away = new LinearLayout.LayoutParams(0, (type == Type.BOX_SCORE ? Width_boxScoreGraphBar: LinearLayout.LayoutParams.WRAP_CONTENT), weight_away);
            params_away.gravity = Gravity.CENTER_VERTICAL;
            away_bar.setLayoutParams(params_away);

            params_home = new LinearLayout.LayoutParams(0, (type == Type.BOX_SCORE ? Width_boxScoreGraphBar: LinearLayout.LayoutParams.WRAP_CONTENT), weight_home);
            params_home.gravity = Gravity.CENTER_VERTICAL;
            home_bar.setLayoutParams(params_home);

            params_away_trans = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight_away_trans);
            params_away_trans.gravity = Gravity.CENTER_VERTICAL;
            // The null checks let this branch work with a layout that has no trans views.
            if (away_bar_trans != null) {
                away_bar_trans.setLayoutParams(params_away_trans);
            }

            params_home_trans = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight_home_trans);
            params_home_trans.gravity = Gravity.CENTER_VERTICAL;
            if (home_bar_trans != null) {
                home_bar_trans.setLayoutParams(params_home_trans);
            }

            // Here the value texts use the bar colors, not the separate text colors.
            away_value.setTextColor(awayColor);
            home_value.setTextColor(homeColor);

            home_bar.setBackgroundColor(homeColor);
            away_bar.setBackgroundColor(awayColor);
        }
		
		super.invalidate();

	}

	public enum Type
	{
		HEADLINE, BOX_SCORE, BOX_SCORE_FLEX;
	}
	
	/**
	 * This overload leaves the text colors at whatever they were before, which is 0 if they were
	 * never set.
	 */
	public void setColors(int awayColor, int homeColor) {
		this.awayColor = awayColor;
		this.homeColor = homeColor;
		
		populate();
	}

    public void setColors(int awayColor, int homeColor, int awayTextColor, int homeTextColor) {
        this.awayColor = awayColor;
        this.homeColor = homeColor;
        this.awayTextColor = awayTextColor;
        this.homeTextColor = homeTextColor;

        populate();
    }

	/**
	 * This overload keeps the previously stored statTitleColor.
	 */
	public void setValue(BoxScoreStat value, Type type)
	{
		this.value = value;
		this.type = type;

		populate();
	}

	public void setValue(BoxScoreStat value, Type type, int statTitleColor)
	{
		this.value = value;
		this.type = type;
		this.statTitleColor = statTitleColor;

		populate();
	}

    /**
     * Only the BOX_SCORE_FLEX layout shows the result of this setting.
     */
    public void enableRoundedCorners()
    {
        this.hasRoundedCorners = true;

        populate();
    }

}

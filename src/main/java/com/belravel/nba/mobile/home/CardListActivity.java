package com.belravel.nba.mobile.home;

import android.os.Bundle;

import com.belravel.common.android.model.DynamicTitleBarData;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.CardListFragmentHost;
import com.belravel.nba.mobile.home.fragment.CardListFragment;

/**
 * A screen that shows one cards list: the path, title and analytics resources come in the
 * intent's extras, and the list's title bar colours are applied to the screen.
 */
public class CardListActivity extends YinzMenuActivity implements CardListFragmentHost {
    public static final String LOADING_PATH = "card list activity loading path";
    public static final String ACTIVITY_TITLE = "card list activity title";
    public static final String ANALYTICS_MAJOR = "card list activity analytics major";
    public static final String ANALYTICS_MINOR = "card list activity analytics minor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_list_activity);
        if (getIntent().hasExtra(ACTIVITY_TITLE)) {
            setTitle(getIntent().getStringExtra(ACTIVITY_TITLE));
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.card_list_container, CardListFragment.newInstance(
                            getIntent().getStringExtra(LOADING_PATH), null,
                            getAnalyticsMajorString(), getAnalyticsMinorString()))
                    .commit();
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        String major = getIntent().getStringExtra(ANALYTICS_MAJOR);
        return major != null ? major : "CARDS";
    }

    @Override
    public String getAnalyticsMinorString() {
        String minor = getIntent().getStringExtra(ANALYTICS_MINOR);
        return minor != null ? minor : "";
    }

    @Override
    public void applyTitlebarStyling(int backgroundColor, int textColor, boolean showTitlebar, DynamicTitleBarData dynamicTitleBarData) {
        applyTitlebarStyling(backgroundColor, textColor, dynamicTitleBarData);
        if (showTitlebar) {
            showTitlebar();
        } else {
            hideTitlebar();
        }
    }
}

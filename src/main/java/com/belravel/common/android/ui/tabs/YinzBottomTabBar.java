/*
 * Builds a row of bottom navigation tabs from menu entries, plus an optional "More" tab. setTabs
 * inflates one child per entry, colours it as unselected, and highlights the entry that matches
 * the hosting activity's intent. Tapping a tab starts an analytics session if none exists, logs
 * the tap, then passes the entry to the activity. Tapping "More" calls the listener registered
 * with setOnMoreButtonClickedListener. The static resource ids must be assigned before setTabs
 * runs, because every lookup and colour goes through them.
 */
package com.belravel.common.android.ui.tabs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.menu.NavigationSideMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.List;

/**
 * View for bottom tabs on a belravel mobile app
 */

public class YinzBottomTabBar extends LinearLayout {

    /**
     * setTabs clears this after rebuilding; no code in this class sets it to true.
     */
    public boolean needsRefresh = false;
    // resource ids, assigned at runtime before the bar is populated
    public static int RESOURCE_ID_TAB_MENU_LINEAR_LAYOUT,
            RESOURCE_ID_TAB_LAYOUT,
            RESOURCE_ID_LABEL,
            RESOURCE_ID_LABEL_COLOR,
            RESOURCE_ID_ICON,
            RESOURCE_ID_ICON_COLOR,
            RESOURCE_ID_ICON_MORE,
            RESOURCE_ID_ICON_MORE_TEXT,
            RESOURCE_ID_UNSELECTED_TAB_TINT;


    public YinzBottomTabBar(Context context) {
        super(context);
    }

    public YinzBottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YinzBottomTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds the whole bar from tabs. Entries appear in list order and the "More" tab, when
     * requested, is always last.
     */
    public void setTabs(final YinzMenuActivity activity, List<NavigationSideMenuEntry> tabs, boolean showMoreFlag) {
        // Starting from an empty bar keeps repeated calls from stacking a second set of tabs onto
        // the first.
        removeAllViews();
        Intent intent = activity.getIntent();
        String activityUrl = YinzMenuActivity.GET_YCURL.getYCUrlforIntent(intent);

        // The empty default means an intent without a component never matches an entry's class
        // name.
        String activityClass = "";
        if (intent.getComponent() != null) {
            activityClass = intent.getComponent().getClassName();
        }
        for (final NavigationSideMenuEntry entry : tabs) {
            // A null entry gets no tab, so the bar can hold fewer tabs than the list has elements.
            if (entry == null) continue;
            View linearLayoutMenuItem = inflate(activity, RESOURCE_ID_TAB_LAYOUT, null);
            // Every child gets weight 1, so any spare width is shared equally; four entries plus
            // "More" gives each tab a fifth of it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
            linearLayoutMenuItem.setLayoutParams(params);
            // Every tab is painted unselected first, so the highlight below only has to override
            // the one that matches.
            initializeTabView(linearLayoutMenuItem, entry);

            ImageView menuItemIcon = (ImageView) linearLayoutMenuItem.findViewById(RESOURCE_ID_ICON);
            TextView menuItemText = (TextView) linearLayoutMenuItem.findViewById(RESOURCE_ID_LABEL);
            LinearLayout menuClickable = (LinearLayout) linearLayoutMenuItem.findViewById(RESOURCE_ID_TAB_MENU_LINEAR_LAYOUT);
            setMenuItemContentDescription(menuItemIcon, entry);
            setMenuItemContentDescription(menuItemText, entry);

            String entryText = entry.title;
            String iconURL = entry.icon_uri;

            // The icon loads asynchronously; with an empty URL the layout's own icon stays.
            if (!TextUtils.isEmpty(iconURL)) Picasso.get().load(iconURL).into(menuItemIcon);

            menuItemText.setText(entryText);
            menuClickable.setContentDescription("tabMenu_" + entryText);
            // A tab is selected only if its intent resolves to a component. When the activity has
            // a URL, a tab matches on entry.url; otherwise it matches when the entry's activity
            // class equals the current one. For example, with no URL, two entries that both open
            // the current activity are both highlighted.
            Intent entryIntent = YinzMenuActivity.INTENT_RESOLVER.intentForEntryNoAnalytics(activity, entry);
            if (entryIntent != null && entryIntent.getComponent() != null) {
                String intentClassName = entryIntent.getComponent().getClassName();
                if (activityUrl == null) {
                    if (intentClassName.equals(activityClass)) {
                        visuallySelectTab(menuItemText, menuItemIcon, entry);
                    }
                } else {
                    if (activityUrl.equals(entry.url)) {
                        visuallySelectTab(menuItemText, menuItemIcon, entry);
                    }
                }
            }
            linearLayoutMenuItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A session is started first so the tap can be logged; if no session results,
                    // logging is skipped but navigation still happens.
                    if (!AnalyticsManager.hasCurrentSession() && activity != null) {
                        AnalyticsManager.startSession(activity, true);
                    }
                    if (AnalyticsManager.hasCurrentSession()) {
                        AnalyticsManager.registerBottomNavigationClickEvent(entry.title);
                    }
                    activity.navigationItemClicked(entry);
                }
            });
            addView(linearLayoutMenuItem);
        }

        // The "More" tab has no entry of its own, so its icon and label come from the static
        // resource ids.
        if (showMoreFlag) {
            View layoutMore = inflate(activity, RESOURCE_ID_TAB_LAYOUT, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
            layoutMore.setLayoutParams(params);
            ImageView menuItemIcon = (ImageView) layoutMore.findViewById(RESOURCE_ID_ICON);
            TextView menuItemText = (TextView) layoutMore.findViewById(RESOURCE_ID_LABEL);
            LinearLayout menuMoreTab = (LinearLayout) layoutMore.findViewById(RESOURCE_ID_TAB_MENU_LINEAR_LAYOUT);

            Picasso.get().load(RESOURCE_ID_ICON_MORE).into(menuItemIcon);

            menuItemText.setText(RESOURCE_ID_ICON_MORE_TEXT);
            menuMoreTab.setContentDescription("tabMenu_More");

            // The "More" tab borrows the first entry's background and unselected colours. For an
            // empty list or a null first element it keeps the layout defaults.
            if (!tabs.isEmpty() && tabs.get(0) != null) initializeTabView(layoutMore, tabs.get(0));

            layoutMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!AnalyticsManager.hasCurrentSession() && activity != null) {
                        AnalyticsManager.startSession(activity, true);
                    }
                    if (AnalyticsManager.hasCurrentSession()) {
                        AnalyticsManager.registerBottomNavigationClickEvent(activity.getString(RESOURCE_ID_ICON_MORE_TEXT));
                    }
                    // The listener must be registered through setOnMoreButtonClickedListener
                    // before "More" is tapped.
                    mListener.moreTabClicked();
                }
            });

            addView(layoutMore);
        }
        needsRefresh = false;
    }

    /**
     * Gives a tab its background, its content description and unselected colours from a single
     * entry.
     */
    private void initializeTabView(View v, NavigationSideMenuEntry entry) {
        applyBackground(v, entry);
        TextView menuItemText = (TextView) v.findViewById(RESOURCE_ID_LABEL);
        ImageView menuItemIcon = (ImageView) v.findViewById(RESOURCE_ID_ICON);
        visuallyUnSelectTab(menuItemText, menuItemIcon, entry);
    }

    /**
     * Only card-built entries change the background colour; other tabs keep the layout's
     * background. Both kinds get the root's content description.
     */
    private void applyBackground(View v, NavigationSideMenuEntry entry) {
        if (entry.isConstructedViaCard()) {
            v.setBackgroundColor(entry.getBackgroundColor());
        } else {
            int resourceColor = ContextCompat.getColor(v.getContext(), RESOURCE_ID_UNSELECTED_TAB_TINT);
        }
        setMenuItemContentDescription(v, entry);
    }

    /**
     * Screen readers get the accessibility text when it is set and non-empty, otherwise the title.
     */
    private void setMenuItemContentDescription(View v, NavigationSideMenuEntry entry) {
        if (TextUtils.isEmpty(entry.getAccessibilityText())) {
            v.setContentDescription(entry.title);
        } else {
            v.setContentDescription(entry.getAccessibilityText());
        }
    }


    /**
     * Card entries use their own selected tint, while other entries use the label and icon colour
     * resources.
     */
    private void visuallySelectTab(TextView menuItemText, ImageView menuItemIcon, NavigationSideMenuEntry entry) {
        if (entry.isConstructedViaCard()) {
            menuItemText.setTextColor(entry.getSelectedTintColor());
            menuItemIcon.setColorFilter(entry.getSelectedTintColor());
        } else {
            menuItemText.setTextColor(ContextCompat.getColor(menuItemText.getContext(), RESOURCE_ID_LABEL_COLOR));
            menuItemIcon.setColorFilter(ContextCompat.getColor(menuItemIcon.getContext(), RESOURCE_ID_ICON_COLOR));
        }

    }

    /**
     * Non-card entries use one unselected tint resource for both the text and the icon.
     */
    private void visuallyUnSelectTab(TextView menuItemText, ImageView menuItemIcon, NavigationSideMenuEntry entry) {
        if (entry.isConstructedViaCard()) {
            menuItemText.setTextColor(entry.getUnselectedTintColor());
            menuItemIcon.setColorFilter(entry.getUnselectedTintColor());
        } else {
            menuItemText.setTextColor(ContextCompat.getColor(menuItemText.getContext(), RESOURCE_ID_UNSELECTED_TAB_TINT));
            menuItemIcon.setColorFilter(ContextCompat.getColor(menuItemIcon.getContext(), RESOURCE_ID_UNSELECTED_TAB_TINT));
        }
    }

    public void setOnMoreButtonClickedListener(BottomTabListener listener) {
        mListener = listener;
    }

    /**
     * Click Listener Interface
     */
    public interface BottomTabListener {
        /**
         * Action to be taken once the more button has been pressed.
         */
        void moreTabClicked();
    }

    /**
     * Null until setOnMoreButtonClickedListener is called; only the "More" tab's click handler
     * reads it.
     */
    private BottomTabListener mListener;
}

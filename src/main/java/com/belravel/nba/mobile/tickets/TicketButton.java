package com.belravel.nba.mobile.tickets;

import android.text.TextUtils;

import com.belravel.common.android.xml.Node;

/**
 * One button of the tickets screen, read from an Item (or, in the old format, a Button) element:
 * a phone number to call, an app to launch, a YC link or a web page.
 */
class TicketButton {

    String label;
    String url;
    String alt_name;
    boolean is_call_button;
    String formatted_phone;
    String unformatted_phone;
    String appLaunchName;
    String appLaunchPackageName;
    boolean wide_viewport;
    boolean overview_mode;
    String analyticsMajor;
    String analyticsMinor;

    TicketButton(Node node) {
        label = node.hasChildWithName("Title") ? node.getTextForChild("Title") : node.getTextForChild("Label");
        url = node.hasChildWithName("URL") ? node.getTextForChild("URL") : node.getTextForChild("Url");
        alt_name = node.hasChildWithName("AltTitle") ? node.getTextForChild("AltTitle") : label;
        formatted_phone = node.getTextForChild("Phone");
        unformatted_phone = formatted_phone.replaceAll("[^0-9+]", "");
        is_call_button = !TextUtils.isEmpty(unformatted_phone);
        appLaunchName = node.getTextForChild("AppLaunchAppName");
        appLaunchPackageName = node.getTextForChild("AppLaunchPackageName");
        wide_viewport = node.getBooleanChildWithName("WideViewport");
        overview_mode = node.getBooleanChildWithName("OverviewMode");
        analyticsMajor = node.getTextForChild("AnalyticsMajorResource");
        analyticsMinor = node.getTextForChild("AnalyticsMinorResource");
    }

    boolean isAppLaunch() {
        return !TextUtils.isEmpty(appLaunchPackageName);
    }
}

package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * An alert shown over the home headline; a one-time alert is shown once per id.
 */
public class HomeAlert {
    public String id;
    public String title;
    public String text;
    public String url;
    public boolean hasUrl;
    public boolean one_time;

    public HomeAlert(Node n) {
        id = n.getAttributeWithName("ID");
        one_time = n.getBooleanAttributeWithName("OneTime");
        title = n.getTextForChild("Title");
        text = n.getTextForChild("Text");
        url = n.getTextForChild("URL");
        hasUrl = url.length() > 0;
    }
}

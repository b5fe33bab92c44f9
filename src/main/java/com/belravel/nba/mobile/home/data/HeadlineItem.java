package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * One page of the home headline; a type the app does not know leaves type null.
 */
public class HeadlineItem {
    public HeadlineItemType type;
    public String id;
    public String leagueParam;
    public String title;
    public String subTitle;
    public String imageUrl;
    public String featureUrl;
    public boolean disableBlur;
    public boolean isDefault;

    public HeadlineItem(Node n) {
        type = HeadlineItemType.fromString(n.getAttributeWithName("Type"));
        id = n.getAttributeWithName("ID");
        leagueParam = n.getAttributeWithName("League");
        title = n.getTextForChild("Title");
        subTitle = n.getTextForChild("SubTitle");
        imageUrl = n.getTextForChild("ImageURL");
        featureUrl = n.getTextForChild("FeatureURL");
        disableBlur = n.getBooleanAttributeWithName("DisableBlur");
        isDefault = n.getBooleanAttributeWithName("Default");
    }
}

package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

/**
 * What a server-styled title bar shows at its left, middle and right: each location type is read
 * from the Style node of a feed ("Title", "Logo" or "Radio"; "" leaves the place empty).
 */
public class DynamicTitleBarData {
    private final String leftLocationType;
    private final String midLocationType;
    private final String rightLocationType;

    public DynamicTitleBarData(Node styleNode) {
        leftLocationType = styleNode.getTextForChild("TitleBarLeftLocationType");
        midLocationType = styleNode.getTextForChild("TitleBarMidLocationType");
        rightLocationType = styleNode.getTextForChild("TitleBarRightLocationType");
    }

    public String getLeftLocationType() {
        return leftLocationType;
    }

    public String getMidLocationType() {
        return midLocationType;
    }

    public String getRightLocationType() {
        return rightLocationType;
    }
}

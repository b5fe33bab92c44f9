package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * The version check answer: whether an update is available or required, the message to show, and
 * whether to send the user to the store or to a web page.
 */
public class VersionData {

    public enum UpgradeType {
        STORE, WEB
    }

    public boolean updateAvailable;
    public boolean updateRequired;
    public String message;
    public String url;
    public UpgradeType popupType;

    public VersionData(Node n) {
        updateAvailable = n.getBooleanChildWithName("UpdateAvailable");
        updateRequired = n.getBooleanChildWithName("UpdateRequired");
        message = n.getTextForChild("Message");
        url = n.getTextForChild("URL");
        popupType = UpgradeType.WEB.name().equalsIgnoreCase(n.getTextForChild("PopupType")) ? UpgradeType.WEB : UpgradeType.STORE;
    }
}

package com.belravel.common.android.radio;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A parsed "Fence" node: whether a stream is fenced to its market, the market status the server
 * found, and the alert shown when the user is outside it.
 */
public class Fence implements Serializable {
    public boolean enabled;
    public BaseConfig.MarketMode marketStatus = BaseConfig.MarketMode.UNKNOWN;
    public String alertTitle;
    public String alertDescription;

    public Fence(Node node) {
        enabled = node.getBooleanAttributeWithName("Enabled");
        if (node.hasAttributeWithName("InHomeMarket")) {
            marketStatus = BaseConfig.MarketMode.fromString(node.getAttributeWithName("InHomeMarket"));
        }
        if (node.hasChildWithName("Alert")) {
            alertTitle = node.getChildWithName("Alert").getTextForChild("Title");
            alertDescription = node.getChildWithName("Alert").getTextForChild("Description");
        }
    }
}

package com.belravel.nba.mobile.rewards;

import com.belravel.common.android.xml.Node;

/**
 * A message from the rewards server about a reported action, e.g. that it was rejected.
 */
public class Notification {

    public enum Type {
        REJECTED,
        OTHER
    }

    public Type type;
    public String title;
    public String message;

    public Notification(Node node) {
        type = "REJECTED".equalsIgnoreCase(node.getTextForChild("Type")) ? Type.REJECTED : Type.OTHER;
        title = node.getTextForChild("Title");
        message = node.getTextForChild("Message");
    }
}

package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

/**
 * One Preset of a card style: the layout (its text) used when an item carries the override
 * condition.
 */
public class CardPreset {
    private final String overrideCondition;
    private final String value;

    CardPreset(Node node) {
        overrideCondition = node.getAttributeWithName("OverrideCondition");
        value = node.text == null ? "" : node.text.trim();
    }

    public String getOverrideCondition() {
        return overrideCondition;
    }

    public String getValue() {
        return value;
    }
}

package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * What a card item carries from its CardData node: the link a tap opens and the conditions that
 * select a card style preset.
 */
public class CardData implements Serializable {

    /**
     * An item that shows in a card and has card data.
     */
    public interface CardDataProvider {
        CardData getCardData();
    }

    public String clickthroughURL;
    private final Set<String> overrideConditions = new HashSet<String>();

    public CardData(Node node) {
        clickthroughURL = node.getTextForChild("ClickthroughURL");
        for (String condition : node.getCSVTextForChild("OverrideConditions")) {
            overrideConditions.add(condition.trim());
        }
    }

    public String getClickthroughURL() {
        return clickthroughURL;
    }

    public Set<String> getOverrideConditions() {
        return overrideConditions;
    }
}

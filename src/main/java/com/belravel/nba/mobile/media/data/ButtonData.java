package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The filter buttons a media list offers, in order.
 */
public class ButtonData extends ArrayList<ButtonItem> {

    private static final long serialVersionUID = 7116046178930281137L;

    public ButtonData(Node buttons) {
        for (Node button : buttons.getChildrenWithName("Button")) {
            add(new ButtonItem(button));
        }
    }
}

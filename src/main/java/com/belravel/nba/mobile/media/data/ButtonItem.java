package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One filter button: the media type it selects (ALL, NEWS, VIDEO, PHOTOS, AUDIO or BLOGS).
 */
public class ButtonItem implements Serializable {

    private static final long serialVersionUID = -5274091738462514219L;

    public String type;

    public ButtonItem(Node button) {
        this.type = button.getAttributeWithName("Type");
    }
}

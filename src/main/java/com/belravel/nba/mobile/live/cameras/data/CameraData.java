package com.belravel.nba.mobile.live.cameras.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The cameras of a replay in document order, with the text shown when there are none.
 */
public class CameraData extends ArrayList<CameraAngle> {

    private static final long serialVersionUID = 1L;

    public String unavailable_text;

    public CameraData(Node node) {
        super(node.countChildrenWithName("Camera"));
        for (Node angle : node.getChildrenWithName("Camera")) {
            add(new CameraAngle(angle));
        }
        unavailable_text = node.getTextForChild("Unavailable");
    }
}

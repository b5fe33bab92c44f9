package com.belravel.nba.mobile.widget;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The widget part of the home document: the views of its first and second row, as
 * &lt;Widget&gt;&lt;View Type="SCHEDULE" Id="..."/&gt;&lt;View Type="MEDIA" Id="..."/&gt;&lt;/Widget&gt;.
 * A row the document does not name stays null.
 */
public class HomeWidgetData {
    public WidgetView first;
    public WidgetView second;

    public HomeWidgetData(Node widgetNode) {
        ArrayList<Node> viewNodes = widgetNode.getChildrenWithName("View");
        if (viewNodes.size() > 0) {
            first = viewFromNode(viewNodes.get(0));
        }
        if (viewNodes.size() > 1) {
            second = viewFromNode(viewNodes.get(1));
        }
    }

    private static WidgetView viewFromNode(Node viewNode) {
        return new WidgetView(WidgetViewType.fromString(viewNode.getAttributeWithName("Type")), viewNode.getAttributeWithName("Id"));
    }
}

/*
 * Holds one card view parsed from an XML node: its type, identifiers, texts, image and link URLs,
 * style settings, URL parameters and layout. The constructor reads everything once and leaves
 * fields null, or at their defaults, when the node lacks the matching child. pickValidUrl later
 * chooses which link URL the view uses by asking YCUrlResolver which candidates it supports.
 */
package com.belravel.nba.mobile.home.cards;

import android.text.TextUtils;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.cards.view_extension.RideShareInfo;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;

public class View {

    public enum ViewType {
        StyledButton,
        Player,
        GameMatchup,
        ShotTracker,
        GameFlow,
        Thumbnail,
        Standings,
        Drive,
        MenuItem,
        Uber,
        MemberInfo
    }

    /**
     * One Key/Value pair read from an Entry node. As a non-static inner class, each instance keeps
     * a reference to the View that built it.
     */
    public class URLParam {
        String key;
        String value;

        public URLParam(Node entryNode) {
            this.key = entryNode.getTextForChild("Key");
            this.value = entryNode.getTextForChild("Value");
        }
    }

    private Layout layout;

    public String imageUrl;
    public String backgroundImageUrl;
    public String decoratorIconUrl;
    public String URL;
    public String title;
    public String id;
    public String analyticsId;
    /**
     * These defaults hold unless the Style node supplies GradientEnabled or ShadowVisible.
     */
    public boolean gradientEnabled = true;
    public boolean shadowVisible = false;
    public String internalName;
    public String description;
    /**
     * Candidate link URLs from the URLs element, tried in order by pickValidUrl; null when the
     * element is absent.
     */
    public String[] urls;
    public ViewType type;
    public String viewTypeStyle;
    public String headerTypeStyle;
    public String backgroundTypeStyle;
    public String accessibilityText;
    public RideShareInfo rideShareInfo;
    public URLParam[] URLParams;

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
    }

    /**
     * Returns true and overwrites URL with the first candidate in urls that YCUrlResolver
     * supports. When urls is null or no candidate is supported, URL keeps the value from the URL
     * element, and its own support decides the result. Example: for candidates a and b where only
     * b is supported, URL becomes b and true is returned.
     */
    public boolean pickValidUrl() {
        if(urls != null) {
            for (String potential_url : urls) {
                DLog.v("CARDS", "checking ycurl: " + potential_url);
                if (YCUrlResolver.get().isYCUrlSupported(new YCUrl(potential_url))) {
                    URL = potential_url;
                    return true;
                }
            }
        }

        DLog.v("CARDS", "checking ycurl: " + URL);
        return YCUrlResolver.get().isYCUrlSupported(new YCUrl(URL));
    }

    public View(Node node, String id_prefix) {
        try {
            // An unknown Type name makes valueOf throw IllegalArgumentException, which leaves type
            // null. Ride-share details are parsed only for a recognised Uber type.
            type = ViewType.valueOf(node.getAttributeWithName("Type"));

            if (type.equals(ViewType.Uber)) {
                rideShareInfo = new RideShareInfo(node);
            }
        } catch(IllegalArgumentException e) {
            type = null;
            e.printStackTrace();
        }

        id = node.getAttributeWithName("ID");
        if (TextUtils.isEmpty(id)) {//if there's no id, fall back to the given one
            id = id_prefix;
        }
        layout = new Layout(node.getChildWithName("Layout"));
        title = node.getTextForChild("Title");
        description = node.getTextForChild("Description");
        imageUrl = node.getTextForChild("ImageURL");
        URL = node.getTextForChild("URL");
        analyticsId = node.getTextForChild("AnalyticsID");
        internalName = node.getTextForChild("InternalName");

        // Each URL child's text is copied in document order.
        if(node.hasChildWithName("URLs")) {
            ArrayList<Node> urlNodes = node.getChildWithName("URLs").getChildrenWithName("URL");
            urls = new String[urlNodes.size()];
            for (int i = 0; i < urlNodes.size(); ++i) {
                urls[i] = urlNodes.get(i).text;
            }
        }
        
        // Each style field is set only when its child exists, so absent children keep the null or
        // default values.
        if(node.hasChildWithName("Style")) {
            Node styleNode = node.getChildWithName("Style");
            if(styleNode.hasChildWithName("BackgroundType")) {
                backgroundTypeStyle = styleNode.getTextForChild("BackgroundType");
            }
            if(styleNode.hasChildWithName("ViewType")) {
                viewTypeStyle = styleNode.getTextForChild("ViewType");
            }
            if(styleNode.hasChildWithName("HeaderStyle")) {
                headerTypeStyle = styleNode.getTextForChild("HeaderStyle");
            }
            if(styleNode.hasChildWithName("DecoratorIcon")) {
                decoratorIconUrl = styleNode.getTextForChild("DecoratorIcon");
            }
            if(styleNode.hasChildWithName("BackgroundImage")) {
                backgroundImageUrl = styleNode.getTextForChild("BackgroundImage");
            }
            if(styleNode.hasChildWithName("GradientEnabled")) {
                gradientEnabled = styleNode.getBooleanChildWithName("GradientEnabled");
            }
            if(styleNode.hasChildWithName("ShadowVisible")) {
                shadowVisible = styleNode.getBooleanChildWithName("ShadowVisible");
            }
            if(styleNode.hasChildWithName("AccessibilityText")) {
                accessibilityText = styleNode.getTextForChild("AccessibilityText");
            }
        }

        if (node.hasChildWithName("URLParams")) {
            Node urlParamsNode = node.getChildWithName("URLParams");
            // The array is sized from the Entry count first, then filled in the order the entries
            // are iterated.
            URLParams = new URLParam[urlParamsNode.countChildrenWithName("Entry")];
            int i = 0;

            for (Node entryNode : urlParamsNode.getChildrenWithName("Entry")) {
                URLParams[i++] = new URLParam(entryNode);
            }
        }
    }

    public void setViewBackgroundType(String type) {
        backgroundTypeStyle = type;
    }

    public Layout getLayout() { return layout; }
}

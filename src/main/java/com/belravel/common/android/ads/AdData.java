package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

import java.util.Locale;

/**
 * A static ad read from an "Ad" node of the ad XML resource (AdService.STATIC_ADS), and the ad
 * types that the ad views act on.
 */
public class AdData {

    public enum Type {
        WEB, WEBPAGE, WEB_ADVIEW, DOUBLECLICK, MAPS, MEDIA, VIDEO, AUDIO, YOUTUBE, FEEDBACK, AR, UNKNOWN;

        /**
         * Matches the type's name, ignoring case; null and unknown names give UNKNOWN.
         */
        public static Type fromString(String s) {
            if (s != null) {
                for (Type type : values()) {
                    if (type.name().equals(s.toUpperCase(Locale.US))) {
                        return type;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    public Type type;
    public String image_uri;

    public AdData(Node node) {
        type = Type.fromString(node.getAttributeWithName("Type"));
        image_uri = node.getAttributeWithName("ImageUri");
    }
}

/*
 * Holds one camera angle read from an XML element, taking the id, title and multicast flag from
 * attributes and the stream and thumbnail addresses from child text, and lets it cross Android
 * component boundaries as a Parcelable. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.belravel.nba.mobile.live.cameras.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

public class CustomCameraAngle implements Parcelable {

    // XML constants

    // Attribute
    private static final String ATTR_ID               = "Id";
    private static final String ATTR_TITLE            = "Title";
    private static final String ATTR_MULTICAST_PLAYER = "UseMulticastPlayer";
    // Node
    private static final String NODE_URL              = "Url";
    private static final String NODE_THUMB            = "ThumbUrl";



    public String id;
    public String   title;
    public String   thumbUrl;
    public String   url;
    public boolean  useMulticastPlayer = true;
    /**
     * Not read from XML, so an angle built from a Node keeps 0 here; the value only travels
     * through the parcel.
     */
    public int      index;

    protected CustomCameraAngle(Parcel in) {
        id                = in.readString();
        title             = in.readString();
        thumbUrl          = in.readString();
        url               = in.readString();
        // The flag travels as a single byte, so any non-zero value reads back as true, matching
        // the 1 or 0 written in writeToParcel.
        useMulticastPlayer = in.readByte() != 0;
        index             = in.readInt();
    }

    public CustomCameraAngle(Node node) {
        this.id                 = node.getAttributeWithName(ATTR_ID);
        this.title              = node.getAttributeWithName(ATTR_TITLE);
        this.useMulticastPlayer = node.getBooleanAttributeWithName(ATTR_MULTICAST_PLAYER);
        // Url and ThumbUrl are child elements rather than attributes, so they are read as the text
        // of those children.
        this.thumbUrl           = node.getTextForChild(NODE_THUMB);
        this.url                = node.getTextForChild(NODE_URL);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumbUrl);
        dest.writeString(url);
        dest.writeByte((byte) (useMulticastPlayer ? 1 : 0));
        dest.writeInt(index);
    }

    public static final Creator<CustomCameraAngle> CREATOR = new Creator<CustomCameraAngle>() {
        @Override
        public CustomCameraAngle createFromParcel(Parcel in) {
            return new CustomCameraAngle(in);
        }

        @Override
        public CustomCameraAngle[] newArray(int size) {
            return new CustomCameraAngle[size];
        }
    };
}

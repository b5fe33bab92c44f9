/*
 * Parses a camera selection XML element into a list of CustomCameraAngle entries plus screen text
 * and optional links to the previous and next replay, and makes the whole result Parcelable. The
 * object is itself the angle list, so callers index cameras directly while the extra fields ride
 * alongside; the parcel carries those fields first and the list last.
 */
package com.belravel.nba.mobile.live.cameras.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The parcel form holds the header and replay fields followed by the camera angles in the list
 * itself.
 */
public class CustomCameraData extends ArrayList<CustomCameraAngle> implements Parcelable {

    /**
     * ArrayList is Serializable, so this pins the serialized form's version for the subclass.
     */
    private static final long serialVersionUID = -8611034569601955172L;

    // XML CONSTANTS
    private static final String NODE_ANGLE       = "Camera";
    private static final String NODE_NEXT        = "Next";
    private static final String NODE_PREVIOUS    = "Previous";


    public String headerText;
    public String defaultCameraID;
    public String unavailable_text;
    public String prevReplayTitle;
    public String nextReplayTitle;
    public String prevReplayId;
    public String nextReplayId;

    public CustomCameraData(Node node){
        // Pre-sizes the backing array to the number of Camera children, so the loop below fills it
        // without regrowing; for example three Camera elements give a capacity of 3.
        super(node.countChildrenWithName(NODE_ANGLE));
        for (Node angle : node.getChildrenWithName(NODE_ANGLE)) {
            super.add(new CustomCameraAngle(angle));
        }
        this.unavailable_text  = node.getTextForChild("Unavailable");
        this.headerText        = node.getTextForChild("HeaderText");
        this.defaultCameraID   = node.getTextForChild("DefaultCameraId");

        // Previous and Next are optional; when either element is absent, its id and title stay
        // null.
        if (node.hasChildWithName(NODE_PREVIOUS)) {
            Node prevreplay        = node.getChildWithName(NODE_PREVIOUS);
            this.prevReplayId      = prevreplay.getAttributeWithName("Id");
            this.prevReplayTitle   = prevreplay.getAttributeWithName("Title");
        }
        if (node.hasChildWithName(NODE_NEXT)) {
            Node nextreplay         = node.getChildWithName(NODE_NEXT);
            this.nextReplayId       = nextreplay.getAttributeWithName("Id");
            this.nextReplayTitle    = nextreplay.getAttributeWithName("Title");
        }
    }


    /**
     * Order must mirror writeToParcel exactly: unavailable text, header, default camera id, next
     * id, previous id, previous title, next title, camera angles.
     */
    protected CustomCameraData(Parcel in) {
        unavailable_text = in.readString();
        headerText = in.readString();
        defaultCameraID = in.readString();
        nextReplayId = in.readString();
        prevReplayId = in.readString();
        prevReplayTitle = in.readString();
        nextReplayTitle =in.readString();
        // Appends the angles into this list itself; the CustomCameraAngle class loader is supplied
        // so each parcelled element can be resolved back to that class.
        in.readList(this, CustomCameraAngle.class.getClassLoader());
    }

    public static final Creator<CustomCameraData> CREATOR = new Creator<CustomCameraData>() {
        @Override
        public CustomCameraData createFromParcel(Parcel in) {
            return new CustomCameraData(in);
        }

        @Override
        public CustomCameraData[] newArray(int size) {
            return new CustomCameraData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unavailable_text);
        dest.writeString(headerText);
        dest.writeString(defaultCameraID);
        dest.writeString(nextReplayId);
        dest.writeString(prevReplayId);
        dest.writeString(prevReplayTitle);
        dest.writeString(nextReplayTitle);
        // Written last so it lines up with readList at the end of the Parcel constructor.
        dest.writeList(this);
    }
}

/*
 * Holds one slide read from an XML node: its ID, display titles, selection type with minimum and
 * maximum counts, the next slide's ID, a user profile key and segment, and its list of Items. It
 * implements Parcelable so it can be passed through Android Parcels, writing and reading its
 * fields in one fixed order.
 */
package com.belravel.nba.mobile.accounts.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

public class Slide implements Parcelable {

    private boolean hideSkip;
    private String title;
    private String pageTitle;
    private String selectionType;
    private String continueTitle;
    private String skipTitle;
    private int minimumSelections;
    private int maximumSelections;
    private String nextSlide;
    private String userProfileKey;
    private String segment;
    private String id;
    private List<Item> items;

    /**
     * Package-private, so only code in this package builds slides from XML. Reads the ID
     * attribute, then the Metadata child's fields, passing -1 as the fallback for both selection
     * counts. Items stays an empty list when there is no Items child.
     */
    Slide(Node node){
        this.id = node.getAttributeWithName("ID");
        Node metadata = node.getChildWithName("Metadata");
        this.hideSkip = metadata.getBooleanChildWithName("HideSkip");
        this.title = metadata.getTextForChild("Title");
        this.pageTitle = metadata.getTextForChild("PageTitle");
        this.selectionType = metadata.getTextForChild("SelectionType");
        this.minimumSelections = metadata.getIntChildWithName("MinimumSelections",-1);
        this.maximumSelections = metadata.getIntChildWithName("MaximumSelections",-1);
        this.continueTitle = metadata.getTextForChild("ContinueTitle");
        this.skipTitle = metadata.getTextForChild("SkipTitle");
        this.nextSlide = metadata.getTextForChild("NextSlide");
        this.userProfileKey =  metadata.getTextForChild("UserProfileKey");
        this.segment = metadata.getTextForChild("UserSegment");
        this.items = new ArrayList<>();
        if (node.hasChildWithName("Items")) {
            Node itemsNode = node.getChildWithName("Items");
            for (Node itemNode: itemsNode.getChildrenWithName("Item")) {
                this.items.add(new Item(itemNode));
            }
        }
    }

    /**
     * Leaves every field at its Java default, so items is null and the counts are 0 rather than -1
     * until something else sets them.
     */
    public Slide(){

    }

    public boolean isHideSkip() {
        return hideSkip;
    }

    public String getTitle() {
        return title;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getSelectionType() {
        return selectionType;
    }

    public String getContinueTitle() {
        return continueTitle;
    }

    public String getSkipTitle() {
        return skipTitle;
    }

    public int getMinimumSelections() {
        return minimumSelections;
    }

    public int getMaximumSelections() {
        return maximumSelections;
    }

    public String getNextSlide() {
        return nextSlide;
    }

    public String getUserProfileKey() {
        return userProfileKey;
    }

    public String getSegment() {
        return segment;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the internal list itself, so callers that change it change this slide.
     */
    public List<Item> getItems() {
        return items;
    }


    @Override
    public int describeContents() {
        // Returns 0, the value for contents with no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here, with id after skipTitle and the two ints last, must match the read
        // order in Slide(Parcel) exactly, since a Parcel carries no field names; the boolean goes
        // as one byte, 1 for true.
        dest.writeByte(this.hideSkip ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.pageTitle);
        dest.writeString(this.selectionType);
        dest.writeString(this.continueTitle);
        dest.writeString(this.skipTitle);
        dest.writeString(this.id);
        dest.writeString(this.nextSlide);
        dest.writeString(this.userProfileKey);
        dest.writeString(this.segment);
        dest.writeInt(this.minimumSelections);
        dest.writeInt(this.maximumSelections);
        // writeList writes each element by its runtime type, so every Item must be a type Parcel
        // can write.
        dest.writeList(this.items);
    }

    protected Slide(Parcel in) {
        this.hideSkip = in.readByte() != 0;
        this.title = in.readString();
        this.pageTitle = in.readString();
        this.selectionType = in.readString();
        this.continueTitle = in.readString();
        this.skipTitle = in.readString();
        this.id = in.readString();
        this.nextSlide = in.readString();
        this.userProfileKey = in.readString();
        this.segment = in.readString();
        this.minimumSelections = in.readInt();
        this.maximumSelections = in.readInt();
        this.items = new ArrayList<Item>();
        // The Item class loader lets readList rebuild Item objects; the list is created first
        // because readList fills an existing list.
        in.readList(this.items, Item.class.getClassLoader());
    }

    /**
     * Required by Parcelable to rebuild Slides and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<Slide> CREATOR = new Parcelable.Creator<Slide>() {
        @Override
        public Slide createFromParcel(Parcel source) {
            return new Slide(source);
        }

        @Override
        public Slide[] newArray(int size) {
            return new Slide[size];
        }
    };
}

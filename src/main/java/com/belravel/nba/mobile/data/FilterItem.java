package com.belravel.nba.mobile.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

/**
 * One choice of a team list filter, from an Items node's Id and Name attributes.
 */
public class FilterItem implements Parcelable {
    public String id;
    public String name;

    public FilterItem(Node itemNode) {
        this.id = itemNode.getAttributeWithName("Id");
        this.name = itemNode.getAttributeWithName("Name");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected FilterItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<FilterItem> CREATOR = new Parcelable.Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel source) {
            return new FilterItem(source);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };
}

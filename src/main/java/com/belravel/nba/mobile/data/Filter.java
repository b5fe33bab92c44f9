/*
 * Parses a filter element into its QueryParameter, Type and Current attributes and a list of
 * FilterItem objects built from the Items children under FilterItems. It implements Parcelable so
 * it can be passed in a Parcel. writeToParcel and the Parcel constructor must handle fields in the
 * same order: three strings, then the item list.
 */
package com.belravel.nba.mobile.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class Filter implements Parcelable{
    
    public String queryParam;
    public String type;
    public String current;
    public ArrayList<FilterItem> filterItems;

    /**
     * Searches the items in order, ignoring case, and returns the first whose id matches. It
     * returns null if the list is null or nothing matches.
     */
    public FilterItem getItembyId(String id) {
        if(filterItems!=null) {
            for (final FilterItem element : filterItems) {
                if (element.id.equalsIgnoreCase(id)) {
                    return element;
                }
            }
        }
        return null;
    }

    public Filter(Node filterNode) {

        this.queryParam = filterNode.getAttributeWithName("QueryParameter");
        this.type = filterNode.getAttributeWithName("Type");
        this.current = filterNode.getAttributeWithName("Current");

        this.filterItems = new ArrayList<FilterItem>();

        for (Node child : filterNode.getChildWithName("FilterItems").getChildrenWithName("Items")) {

            filterItems.add(new FilterItem(child));

        }
    }

//region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.queryParam);
        dest.writeString(this.type);
        dest.writeString(this.current);
        // writeList stores each element through Parcel.writeValue, so FilterItem must be a type
        // that writeValue supports.
        dest.writeList(this.filterItems);
    }

    protected Filter(Parcel in) {
        this.queryParam = in.readString();
        this.type = in.readString();
        this.current = in.readString();
        // The list is created inline and filled by readList. FilterItem's class loader lets each
        // element be rebuilt.
        in.readList(this.filterItems=new ArrayList<FilterItem>(),FilterItem.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild a Filter, and arrays of Filter, from a Parcel.
     */
    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
//endregion
}

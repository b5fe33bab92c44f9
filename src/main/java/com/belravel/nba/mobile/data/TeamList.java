/*
 * Builds a team list from an XML node: one Section for each direct Section child, and one Filter
 * for each Filter under the Filters child. It can be parcelled by writing sections and then
 * filters. The Parcel constructor must read them in that same order, or each list would be filled
 * with the wrong type.
 */
package com.belravel.nba.mobile.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class TeamList implements Parcelable{

    public ArrayList<Section> sections;
    public ArrayList<Filter> filters;

    public TeamList(Node teamlistNode){

        sections = new ArrayList<>();
        filters = new ArrayList<>();
        for(Node child: teamlistNode.getChildrenWithName("Section")) {
            sections.add(new Section(child));

        }

        // Unlike sections, filters come from inside a Filters wrapper element rather than from
        // direct children.
        for(Node child: teamlistNode.getChildWithName("Filters").getChildrenWithName("Filter")) {
            filters.add(new Filter(child));
        }
    }

//region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.sections);
        dest.writeList(this.filters);
    }

    protected TeamList(Parcel in) {
        // Each list is read with its own element class loader so readList can rebuild Section and
        // Filter objects.
        in.readList(this.sections=new ArrayList<Section>(),Section.class.getClassLoader());
        in.readList(this.filters=new ArrayList<Filter>(),Filter.class.getClassLoader());
    }

    public static final Parcelable.Creator<TeamList> CREATOR = new Parcelable.Creator<TeamList>() {
        @Override
        public TeamList createFromParcel(Parcel source) {
            return new TeamList(source);
        }

        @Override
        public TeamList[] newArray(int size) {
            return new TeamList[size];
        }
    };
//endregion
}

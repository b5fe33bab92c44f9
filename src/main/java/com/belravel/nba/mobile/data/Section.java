/*
 * Parses a section element into its Name attribute and a Team object for each direct Team child,
 * kept in order. It can be parcelled; the name is written first, then the team list, and the
 * Parcel constructor reads them back in that same order.
 */
package com.belravel.nba.mobile.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class Section implements Parcelable{
    public String name;
    public ArrayList<Team> teams;

    public Section(Node sectionNode){

        this.name = sectionNode.getAttributeWithName("Name");
        this.teams = new ArrayList<Team>();

        for (Node child : sectionNode.getChildrenWithName("Team")) {
            teams.add(new Team(child));

        }

    }

//region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeList stores each Team through Parcel.writeValue, so Team must be a type that
        // writeValue supports.
        dest.writeList(this.teams);
    }

    protected Section(Parcel in) {
        this.name = in.readString();
        // Team's class loader is given so that readList can rebuild each element.
        in.readList(this.teams=new ArrayList<Team>(),Team.class.getClassLoader());
    }

    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel source) {
            return new Section(source);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };
//endregion
}

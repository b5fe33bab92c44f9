package com.belravel.nba.mobile.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

/**
 * One team of a team list section, from a Team node's Id, TriCode and Name attributes.
 */
public class Team implements Parcelable {
    public String id;
    public String triCode;
    public String name;

    public Team(Node teamNode) {
        this.id = teamNode.getAttributeWithName("Id");
        this.triCode = teamNode.getAttributeWithName("TriCode");
        this.name = teamNode.getAttributeWithName("Name");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.triCode);
        dest.writeString(this.name);
    }

    protected Team(Parcel in) {
        this.id = in.readString();
        this.triCode = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Team> CREATOR = new Parcelable.Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel source) {
            return new Team(source);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };
}

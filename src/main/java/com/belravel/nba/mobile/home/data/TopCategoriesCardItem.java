package com.belravel.nba.mobile.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.xml.Node;

/**
 * One category of the top-categories card: its title, icon and where a tap goes. It travels to
 * the edit dialog in a Bundle, so it is Parcelable.
 */
public class TopCategoriesCardItem implements Parcelable {
    public final String id;
    public final String title;
    public final String imageURL;
    public final String url;

    public TopCategoriesCardItem(Node n) {
        id = n.getAttributeWithName("ID");
        title = n.getTextForChild("Title");
        imageURL = n.getTextForChild("ImageURL");
        url = n.getTextForChild("URL");
    }

    public TopCategoriesCardItem(String id, String title, String imageURL, String url) {
        this.id = id;
        this.title = title;
        this.imageURL = imageURL;
        this.url = url;
    }

    protected TopCategoriesCardItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        imageURL = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(imageURL);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopCategoriesCardItem> CREATOR = new Creator<TopCategoriesCardItem>() {
        @Override
        public TopCategoriesCardItem createFromParcel(Parcel in) {
            return new TopCategoriesCardItem(in);
        }

        @Override
        public TopCategoriesCardItem[] newArray(int size) {
            return new TopCategoriesCardItem[size];
        }
    };
}

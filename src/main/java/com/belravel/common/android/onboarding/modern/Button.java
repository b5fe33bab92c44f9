/*
 * Holds one onboarding button as Gson reads it from the config JSON through the @SerializedName
 * keys, and lets it travel between Android components as a Parcelable. Its fields are plain
 * strings plus a list of string maps that carry the button's actions. writeToParcel and the Parcel
 * constructor must handle the fields in one shared order. CREATOR rebuilds instances, including
 * when a Page reads its button list with createTypedArrayList.
 */
package com.belravel.common.android.onboarding.modern;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Button implements Parcelable
{

    @SerializedName("id")
    private String mId;

    @SerializedName("targetPageId")
    private String mTargetPageId;

    @SerializedName("text")
    private String mText;

    @SerializedName("unselectedStyle")
    private String mUnselectedStyle;

    /**
     * Each map is one action; ModernOnboardingManager.hasPage looks up the map's "action" value
     * and compares it, ignoring case, with a page action type.
     */
    @SerializedName("actions")
    private List<HashMap<String, String>> actions;

    public String getId()
    {
        return mId;
    }

    public void setId(String id)
    {
        mId = id;
    }

    public String getTargetPageId()
    {
        return mTargetPageId;
    }

    public void setTargetPageId(String targetPageId)
    {
        mTargetPageId = targetPageId;
    }

    public String getText()
    {
        return mText;
    }

    public void setText(String text)
    {
        mText = text;
    }

    public String getUnselectedStyle()
    {
        return mUnselectedStyle;
    }

    public void setUnselectedStyle(String unselectedStyle)
    {
        mUnselectedStyle = unselectedStyle;
    }

    public List<HashMap<String, String>> getActions()
    {
        return actions;
    }

    public void setActions(List<HashMap<String, String>> actions)
    {
        this.actions = actions;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order of these writes is the parcel layout: the Parcel constructor reads the same
        // five values in the same sequence, so a new field must be added at the same point in
        // both.
        dest.writeString(this.mId);
        dest.writeString(this.mTargetPageId);
        dest.writeString(this.mText);
        dest.writeString(this.mUnselectedStyle);
        dest.writeList(this.actions);
    }

    public Button()
    {
    }

    protected Button(Parcel in)
    {
        this.mId = in.readString();
        this.mTargetPageId = in.readString();
        this.mText = in.readString();
        this.mUnselectedStyle = in.readString();
        // readList appends into a list it is given, so an empty ArrayList is created first and
        // then filled with the parcelled action maps.
        this.actions = new ArrayList<HashMap<String, String>>();
        in.readList(this.actions, HashMap.class.getClassLoader());
    }

    /**
     * Page's constructor passes this creator to createTypedArrayList to turn each parcelled entry
     * back into a Button.
     */
    public static final Parcelable.Creator<Button> CREATOR = new Parcelable.Creator<Button>()
    {
        @Override
        public Button createFromParcel(Parcel source)
        {
            return new Button(source);
        }

        @Override
        public Button[] newArray(int size)
        {
            return new Button[size];
        }
    };
}

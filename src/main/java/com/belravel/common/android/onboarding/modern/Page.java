/*
 * Describes one onboarding screen as Gson reads it from the config JSON: display texts, image
 * addresses, a button Orientation, a list of Button objects, style and next-page ids, and launch
 * actions held as string maps. It is Parcelable so a page can be passed between Android
 * components. writeToParcel and the Parcel constructor go through the fields in one fixed order,
 * and that order is all that keeps them in step: a field added to one must be added at the same
 * point in the other.
 */
package com.belravel.common.android.onboarding.modern;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Page implements Parcelable
{

    @SerializedName("backgroundImageUrl")
    private String mBackgroundImageUrl;

    /**
     * Filled by Gson from the JSON; in a parcel it is stored as its ordinal, as described at
     * writeToParcel.
     */
    @SerializedName("buttonOrientation")
    private Orientation mButtonOrientation;

    @SerializedName("buttons")
    private List<Button> mButtons;

    @SerializedName("descriptionHtml")
    private String mDescriptionHtml;

    @SerializedName("descriptionUrl")
    private String mDescriptionUrl;

    @SerializedName("gradientEnabled")
    private Boolean mGradientEnabled;

    /**
     * ModernOnboardingManager matches this id in getPage and hasPage's callers, and stores it in
     * the viewed-pages preference string.
     */
    @SerializedName("id")
    private String mId;

    @SerializedName("nextPageId")
    private String mNextPageId;

    @SerializedName("pageType")
    private String mPageType;

    @SerializedName("showSkip")
    private Boolean mShowSkip;

    @SerializedName("skipText")
    private String mSkipText;

    @SerializedName("sponsorImageUrl")
    private String mSponsorImageUrl;

    /**
     * Holds a style id that ModernOnboardingManager.getStyleForPage resolves against the config's
     * style list.
     */
    @SerializedName("style")
    private String mStyle;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("descriptionText")
    private String mDescriptionText;

    /**
     * Read from the JSON key onLaunchActions; each map is one action, and hasPage compares its
     * "action" value with a page action type.
     */
    @SerializedName("onLaunchActions")
    private List<HashMap<String, String>> actions;

    @SerializedName("topImageUrl")
    private String mTopImageUrl;

    public String getBackgroundImageUrl()
    {
        return mBackgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl)
    {
        mBackgroundImageUrl = backgroundImageUrl;
    }

    public Orientation getButtonOrientation()
    {
        return mButtonOrientation;
    }

    public void setButtonOrientation(Orientation buttonOrientation)
    {
        mButtonOrientation = buttonOrientation;
    }

    public List<Button> getButtons()
    {
        return mButtons;
    }

    public void setButtons(List<Button> buttons)
    {
        mButtons = buttons;
    }

    public String getDescriptionHtml()
    {
        return mDescriptionHtml;
    }

    public void setDescriptionHtml(String descriptionHtml)
    {
        mDescriptionHtml = descriptionHtml;
    }

    public String getDescriptionUrl()
    {
        return mDescriptionUrl;
    }

    public void setDescriptionUrl(String descriptionUrl)
    {
        mDescriptionUrl = descriptionUrl;
    }

    public Boolean getGradientEnabled()
    {
        return mGradientEnabled;
    }

    public void setGradientEnabled(Boolean gradientEnabled)
    {
        mGradientEnabled = gradientEnabled;
    }

    public String getId()
    {
        return mId;
    }

    public void setId(String id)
    {
        mId = id;
    }

    public String getNextPageId()
    {
        return mNextPageId;
    }

    public void setNextPageId(String nextPageId)
    {
        mNextPageId = nextPageId;
    }

    public String getPageType()
    {
        return mPageType;
    }

    public void setPageType(String pageType)
    {
        mPageType = pageType;
    }

    public Boolean getShowSkip()
    {
        return mShowSkip;
    }

    public void setShowSkip(Boolean showSkip)
    {
        mShowSkip = showSkip;
    }

    public String getSkipText()
    {
        return mSkipText;
    }

    public void setSkipText(String skipText)
    {
        mSkipText = skipText;
    }

    public String getSponsorImageUrl()
    {
        return mSponsorImageUrl;
    }

    public void setSponsorImageUrl(String sponsorImageUrl)
    {
        mSponsorImageUrl = sponsorImageUrl;
    }

    public String getStyle()
    {
        return mStyle;
    }

    public void setStyle(String style)
    {
        mStyle = style;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public String getDescriptionText()
    {
        return mDescriptionText;
    }

    public List<HashMap<String, String>> getActions()
    {
        return actions;
    }

    public void setActions(List<HashMap<String, String>> actions)
    {
        this.actions = actions;
    }

    public String getTopImageUrl() {
        return mTopImageUrl;
    }

    public void setTopImageUrl(String mTopImageUrl) {
        this.mTopImageUrl = mTopImageUrl;
    }

    public Page()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.mBackgroundImageUrl);
        // The enum is written as its ordinal, or -1 for null, so reordering the Orientation
        // constants changes what an older parcel reads back; for example, ordinal 2 becomes
        // Orientation.values()[2].
        dest.writeInt(this.mButtonOrientation == null ? -1 : this.mButtonOrientation.ordinal());
        // Pairs with createTypedArrayList(Button.CREATOR) in the constructor, which rebuilds each
        // button through Button's own parcel code.
        dest.writeTypedList(this.mButtons);
        dest.writeString(this.mDescriptionHtml);
        dest.writeString(this.mDescriptionUrl);
        // descriptionText and descriptionUrl are both parcelled.
        dest.writeString(this.mDescriptionText);
        // Boolean fields use writeValue so that null survives the round trip; readValue in the
        // constructor returns Boolean or null.
        dest.writeValue(this.mGradientEnabled);
        dest.writeString(this.mId);
        dest.writeString(this.mNextPageId);
        dest.writeString(this.mPageType);
        dest.writeValue(this.mShowSkip);
        dest.writeString(this.mSkipText);
        dest.writeString(this.mSponsorImageUrl);
        dest.writeString(this.mStyle);
        dest.writeString(this.mTitle);
        // The action maps are written as a generic list, and the constructor reads them back into
        // a fresh ArrayList.
        dest.writeList(this.actions);
        dest.writeString(this.mTopImageUrl);
    }

    protected Page(Parcel in)
    {
        this.mBackgroundImageUrl = in.readString();
        int tmpMButtonOrientation = in.readInt();
        // -1 restores null; any other value indexes values(), so it must be an ordinal of the same
        // Orientation constants.
        this.mButtonOrientation = tmpMButtonOrientation == -1 ? null : Orientation.values()[tmpMButtonOrientation];
        this.mButtons = in.createTypedArrayList(Button.CREATOR);
        this.mDescriptionHtml = in.readString();
        this.mDescriptionUrl = in.readString();
        this.mDescriptionText = in.readString();
        this.mGradientEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mId = in.readString();
        this.mNextPageId = in.readString();
        this.mPageType = in.readString();
        this.mShowSkip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mSkipText = in.readString();
        this.mSponsorImageUrl = in.readString();
        this.mStyle = in.readString();
        this.mTitle = in.readString();
        // readList fills a list it is given, so an empty one is created before the actions are
        // read.
        this.actions = new ArrayList<HashMap<String, String>>();
        in.readList(this.actions, HashMap.class.getClassLoader());
        // Read last because writeToParcel writes it last.
        this.mTopImageUrl = in.readString();
    }

    /**
     * ModernOnboardingConfig passes this creator to createTypedArrayList to rebuild each page from
     * a parcel.
     */
    public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>()
    {
        @Override
        public Page createFromParcel(Parcel source)
        {
            return new Page(source);
        }

        @Override
        public Page[] newArray(int size)
        {
            return new Page[size];
        }
    };
}

/*
 * Holds the style settings for an onboarding screen: colors as strings, sizes as Long, a gradient
 * flag, a progress view style and a button type. Gson fills the fields from JSON through the
 * SerializedName keys, and setters can change them afterwards. To pass an instance between Android
 * components, writeToParcel flattens it into a Parcel. The protected Parcel constructor rebuilds
 * it by reading the values back in the same sequence, and CREATOR is the entry point the framework
 * calls to do that.
 */
package com.belravel.common.android.onboarding.modern;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Stores an onboarding screen style.
 */
public class Style implements Parcelable
{
    /**
     * Each annotation ties the field to its JSON key. Because every field is an object type, a key
     * absent from the JSON leaves its field null rather than a default such as 0 or false.
     */
    @SerializedName("backgroundColor")
    private String mBackgroundColor;

    @SerializedName("borderColor")
    private String mBorderColor;

    /**
     * Stored as a boxed Long so that "not set" (null) can be told apart from a spacing of 0.
     */
    @SerializedName("buttonsBottomSpacing")
    private Long mButtonsBottomSpacing;

    @SerializedName("gradientColor")
    private String mGradientColor;

    @SerializedName("gradientEnabled")
    private Boolean mGradientEnabled;

    @SerializedName("gradientHeight")
    private Long mGradientHeight;

    @SerializedName("id")
    private String mId;

    @SerializedName("progressColor")
    private String mProgressColor;

    @SerializedName("progressViewBackgroundColor")
    private String mProgressViewBackgroundColor;

    /**
     * Carried in the parcel as the constant's ordinal rather than its name, so the order of
     * constants in ProgressViewStyle matters when parceling.
     */
    @SerializedName("progressViewStyle")
    private ProgressViewStyle mProgressViewStyle;

    @SerializedName("skipTextColor")
    private String mSkipTextColor;

    @SerializedName("sponsorImageViewHeight")
    private Long mSponsorImageViewHeight;

    @SerializedName("textColor")
    private String mTextColor;

    @SerializedName("titleColor")
    private String mTitleColor;

    /**
     * Unlike the other fields, this one has no m prefix, but it is mapped and parceled the same
     * way.
     */
    @SerializedName("buttonType")
    private String buttonType;

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public String getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(String borderColor) {
        mBorderColor = borderColor;
    }

    public Long getButtonsBottomSpacing() {
        return mButtonsBottomSpacing;
    }

    public void setButtonsBottomSpacing(Long buttonsBottomSpacing) {
        mButtonsBottomSpacing = buttonsBottomSpacing;
    }

    public String getGradientColor() {
        return mGradientColor;
    }

    public void setGradientColor(String gradientColor) {
        mGradientColor = gradientColor;
    }

    public Boolean getGradientEnabled() {
        return mGradientEnabled;
    }

    public void setGradientEnabled(Boolean gradientEnabled) {
        mGradientEnabled = gradientEnabled;
    }

    public Long getGradientHeight() {
        return mGradientHeight;
    }

    public void setGradientHeight(Long gradientHeight) {
        mGradientHeight = gradientHeight;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getProgressColor() {
        return mProgressColor;
    }

    public void setProgressColor(String progressColor) {
        mProgressColor = progressColor;
    }

    public String getProgressViewBackgroundColor() {
        return mProgressViewBackgroundColor;
    }

    public void setProgressViewBackgroundColor(String progressViewBackgroundColor) {
        mProgressViewBackgroundColor = progressViewBackgroundColor;
    }

    public ProgressViewStyle getProgressViewStyle() {
        return mProgressViewStyle;
    }

    public void setProgressViewStyle(ProgressViewStyle mProgressViewStyle) {
        this.mProgressViewStyle = mProgressViewStyle;
    }

    public String getSkipTextColor() {
        return mSkipTextColor;
    }

    public void setSkipTextColor(String skipTextColor) {
        mSkipTextColor = skipTextColor;
    }

    public Long getSponsorImageViewHeight() {
        return mSponsorImageViewHeight;
    }

    public void setSponsorImageViewHeight(Long sponsorImageViewHeight) {
        mSponsorImageViewHeight = sponsorImageViewHeight;
    }

    public String getTextColor() {
        return mTextColor;
    }

    public void setTextColor(String textColor) {
        mTextColor = textColor;
    }

    public String getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(String titleColor) {
        mTitleColor = titleColor;
    }

    public String getButtonType() { return buttonType; }

    public void setButtonType(String buttonType) { this.buttonType = buttonType; }

    @Override
    public int describeContents() {
        // Returns 0 because only strings, boxed values and an int are written, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below must read fields in exactly this order and with matching calls; a
        // mismatch shifts every later field. The buttonType field is written last.
        dest.writeString(this.mBackgroundColor);
        dest.writeString(this.mBorderColor);
        // writeValue is used for the boxed fields because it records a type marker, so a null Long
        // or Boolean is restored as null; writeLong would have to unbox and would throw on null.
        dest.writeValue(this.mButtonsBottomSpacing);
        dest.writeString(this.mGradientColor);
        dest.writeValue(this.mGradientEnabled);
        dest.writeValue(this.mGradientHeight);
        dest.writeString(this.mId);
        dest.writeString(this.mProgressColor);
        dest.writeString(this.mProgressViewBackgroundColor);
        // A null style is written as -1. Otherwise the ordinal is written, so the first declared
        // constant goes out as 0 and the second as 1.
        dest.writeInt(this.mProgressViewStyle == null ? -1 : this.mProgressViewStyle.ordinal());
        dest.writeString(this.mSkipTextColor);
        dest.writeValue(this.mSponsorImageViewHeight);
        dest.writeString(this.mTextColor);
        dest.writeString(this.mTitleColor);
        dest.writeString(this.buttonType);
    }

    /**
     * The no-argument constructor leaves every field null, for Gson or for callers that fill the
     * object through setters.
     */
    public Style() {
    }

    protected Style(Parcel in) {
        this.mBackgroundColor = in.readString();
        this.mBorderColor = in.readString();
        // readValue is given the Long class loader to rebuild the boxed value, and the cast
        // matches the writeValue call for this field.
        this.mButtonsBottomSpacing = (Long) in.readValue(Long.class.getClassLoader());
        this.mGradientColor = in.readString();
        this.mGradientEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mGradientHeight = (Long) in.readValue(Long.class.getClassLoader());
        this.mId = in.readString();
        this.mProgressColor = in.readString();
        this.mProgressViewBackgroundColor = in.readString();
        int tmpMProgressViewStyle = in.readInt();
        // A stored -1 becomes null again; for example, a stored 1 becomes values()[1]. A number
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        this.mProgressViewStyle = tmpMProgressViewStyle == -1 ? null : ProgressViewStyle.values()[tmpMProgressViewStyle];
        this.mSkipTextColor = in.readString();
        this.mSponsorImageViewHeight = (Long) in.readValue(Long.class.getClassLoader());
        this.mTextColor = in.readString();
        this.mTitleColor = in.readString();
        this.buttonType = in.readString();
    }

    /**
     * The framework finds this static field by name to rebuild Style objects. createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<Style> CREATOR = new Parcelable.Creator<Style>() {
        @Override
        public Style createFromParcel(Parcel source) {
            return new Style(source);
        }

        @Override
        public Style[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for the framework
            // to fill.
            return new Style[size];
        }
    };
}

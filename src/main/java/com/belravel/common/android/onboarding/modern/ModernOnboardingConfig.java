/*
 * Root object of the onboarding JSON: Gson fills the page list, the style list and a version
 * number, and ModernOnboardingManager reads all three. It is also Parcelable, writing pages and
 * styles as typed lists through the Page and Style creators and the version as a boxed value, in
 * the order the Parcel constructor reads them back.
 */
package com.belravel.common.android.onboarding.modern;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModernOnboardingConfig implements Parcelable
{
    @SerializedName("pages")
    private List<Page> mPages;

    @SerializedName("styles")
    private List<Style> mStyles;

    /**
     * Boxed so that a missing "version" key stays null; the manager then reports nothing to show
     * and viewedVersion writes nothing.
     */
    @SerializedName("version")
    private Double mVersion;

    public List<Page> getPages()
    {
        return mPages;
    }

    public void setPages(List<Page> pages)
    {
        mPages = pages;
    }

    public List<Style> getStyles()
    {
        return mStyles;
    }

    public void setStyles(List<Style> styles)
    {
        mStyles = styles;
    }

    public Double getVersion()
    {
        return mVersion;
    }

    public void setVersion(Double version)
    {
        mVersion = version;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(this.mPages);
        dest.writeTypedList(this.mStyles);
        // writeValue also records a null version, and the matching readValue returns either a
        // Double or null.
        dest.writeValue(this.mVersion);
    }

    public ModernOnboardingConfig()
    {
    }

    protected ModernOnboardingConfig(Parcel in)
    {
        // The lists must be read in the order they were written, pages before styles, with each
        // type's own creator.
        this.mPages = in.createTypedArrayList(Page.CREATOR);
        this.mStyles = in.createTypedArrayList(Style.CREATOR);
        this.mVersion = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<ModernOnboardingConfig> CREATOR = new Parcelable.Creator<ModernOnboardingConfig>()
    {
        @Override
        public ModernOnboardingConfig createFromParcel(Parcel source)
        {
            return new ModernOnboardingConfig(source);
        }

        @Override
        public ModernOnboardingConfig[] newArray(int size)
        {
            return new ModernOnboardingConfig[size];
        }
    };
}

/*
 * Concrete binding for the standard onboarding page. It locates the layout's views, stores Style
 * and Page, and on each rebind applies colors, texts, images and visibilities from them. Setters
 * and invalidateAll set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings then takes and clears the bits: mask 0x5 (style or full refresh) drives colors
 * and the gradient view, and mask 0x6 (page or full refresh) drives texts, images and content
 * switching. Nulls are tolerated throughout: missing objects, strings or Booleans fall back to
 * null, empty or false and pick the hiding visibility.
 */
package com.belravel.nba.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.R;

public class FragmentOnboardingPageBindingImpl extends FragmentOnboardingPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 9 to 15. Slot 0 is the root, and slots 1 to 8 hold the views with
        // bound values, which mapBindings finds through their tags instead of this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_guideline, 9);
        sViewsWithIds.put(R.id.sponsor_image, 10);
        sViewsWithIds.put(R.id.content_view, 11);
        sViewsWithIds.put(R.id.button_one, 12);
        sViewsWithIds.put(R.id.button_two_horizontal, 13);
        sViewsWithIds.put(R.id.button_two, 14);
        sViewsWithIds.put(R.id.button_three, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOnboardingPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 16 slots, covering every index 0 to 15 that the private constructor below
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each array index must match the table above or the tag order. For example, bindings[12]
        // is button_one because the static block put R.id.button_one at 12, and it is passed first
        // to fill buttonOne.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[3]
            , (android.widget.FrameLayout) bindings[11]
            , (android.webkit.WebView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[4]
            );
        // Clears the tags mapBindings used to find the bound views.
        this.contentBackground.setTag(null);
        this.contentViewHtml.setTag(null);
        this.contentViewText.setTag(null);
        this.headerImageFullSize.setTag(null);
        this.headerImageTop.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.skipButton.setTag(null);
        this.title.setTag(null);
        this.view.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind fills every bound view even when no setter is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits. 0x4 alone passes both the 0x5 and 0x6 masks, so a
                // full refresh is still done.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True after any setter or invalidateAll call, until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 matches the id setStyle reports and id 2 the one setPage reports. Any other id
        // returns false.
        if (5 == variableId) {
            setStyle((com.belravel.common.android.onboarding.modern.Style) variable);
        }
        else if (2 == variableId) {
            setPage((com.belravel.common.android.onboarding.modern.Page) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStyle(@Nullable com.belravel.common.android.onboarding.modern.Style Style) {
        // The field is stored before the dirty bit, so the rebind this call requests sees the new
        // style.
        this.mStyle = Style;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setPage(@Nullable com.belravel.common.android.onboarding.modern.Page Page) {
        this.mPage = Page;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the count passed up is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under one lock, so a setter running during the rest of
            // this method marks new bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belravel.common.android.onboarding.modern.Style style = mStyle;
        com.belravel.common.android.onboarding.modern.Page page = mPage;
        java.lang.String contentViewTextTextColor = null;
        java.lang.String contentBackgroundBackgroundColor = null;
        java.lang.String skipButtonSkipTextColor = null;
        java.lang.Boolean styleGradientEnabled = null;
        boolean styleGradientEnabledUnboxed = false;
        int styleGradientEnabledViewVISIBLEViewGONE = 0;
        java.lang.String pageDescriptionText = null;
        java.lang.String pageTopImageUrl = null;
        java.lang.String pageBackgroundImageUrl = null;
        java.lang.String pageDescriptionHtml = null;
        java.lang.Boolean pageShowSkip = null;
        java.lang.String pageTitle = null;
        java.lang.String pageSkipText = null;
        boolean pageTopImageUrlNotNull = false;
        boolean pageBackgroundImageUrlNotNull = false;
        boolean pageDescriptionHtmlEmpty = false;
        boolean pageShowSkipUnboxed = false;
        int pageTopImageUrlViewVISIBLEViewINVISIBLE = 0;
        int pageBackgroundImageUrlViewVISIBLEViewINVISIBLE = 0;
        int pageShowSkipViewVISIBLEViewGONE = 0;
        int pageDescriptionHtmlEmptyViewGONEViewVISIBLE = 0;
        int pageDescriptionHtmlEmptyViewVISIBLEViewGONE = 0;

        // Example: after only setStyle the flags are 0x1. Since 0x1 & 0x5 is nonzero and 0x1 & 0x6
        // is 0, colors and the gradient view refresh while texts and images keep their current
        // values.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null style leaves all three color strings and gradientEnabled null, and those
                // nulls are passed on to the adapters.
                if (style != null) {
                    // read style.skipTextColor
                    skipButtonSkipTextColor = style.getSkipTextColor();
                    // read style.textColor
                    contentViewTextTextColor = style.getTextColor();
                    // read style.backgroundColor
                    contentBackgroundBackgroundColor = style.getBackgroundColor();
                    // read style.gradientEnabled
                    styleGradientEnabled = style.getGradientEnabled();
                }

                // read safeUnbox(style.gradientEnabled)
                styleGradientEnabledUnboxed = ViewDataBinding.safeUnbox(styleGradientEnabled);
            // safeUnbox above turns a null gradientEnabled into false, so a style without the flag
            // leaves the gradient view GONE, removed from layout rather than just hidden.
            if((dirtyFlags & 0x5L) != 0) {
                if(styleGradientEnabledUnboxed) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read style.gradientEnabled ? View.VISIBLE : View.GONE
                styleGradientEnabledViewVISIBLEViewGONE = (styleGradientEnabledUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // With page set, all page-driven values are recomputed together, because they are applied
        // as one group further down.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null page leaves every page value null. That makes both images INVISIBLE, the
                // skip button GONE, the HTML view GONE and the text view VISIBLE.
                if (page != null) {
                    // read page.descriptionText
                    pageDescriptionText = page.getDescriptionText();
                    // read page.topImageUrl
                    pageTopImageUrl = page.getTopImageUrl();
                    // read page.backgroundImageUrl
                    pageBackgroundImageUrl = page.getBackgroundImageUrl();
                    // read page.descriptionHtml
                    pageDescriptionHtml = page.getDescriptionHtml();
                    // read page.showSkip
                    pageShowSkip = page.getShowSkip();
                    // read page.title
                    pageTitle = page.getTitle();
                    // read page.skipText
                    pageSkipText = page.getSkipText();
                }

                // read page.topImageUrl != null
                pageTopImageUrlNotNull = (pageTopImageUrl) != (null);
                // read page.backgroundImageUrl != null
                pageBackgroundImageUrlNotNull = (pageBackgroundImageUrl) != (null);
                // read TextUtils.isEmpty(page.descriptionHtml)
                pageDescriptionHtmlEmpty = android.text.TextUtils.isEmpty(pageDescriptionHtml);
                // read safeUnbox(page.showSkip)
                pageShowSkipUnboxed = ViewDataBinding.safeUnbox(pageShowSkip);
            // A null top image URL gives INVISIBLE, so the top header keeps its space. An empty
            // but non-null URL still counts as present and stays VISIBLE.
            if((dirtyFlags & 0x6L) != 0) {
                if(pageTopImageUrlNotNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(pageBackgroundImageUrlNotNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // TextUtils.isEmpty treats null and "" alike: both show the text view and hide the
            // WebView. Any string of length one or more, even " ", flips the two.
            if((dirtyFlags & 0x6L) != 0) {
                if(pageDescriptionHtmlEmpty) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
            }
            // A null showSkip unboxes to false, so the skip button is GONE unless the page says
            // true.
            if((dirtyFlags & 0x6L) != 0) {
                if(pageShowSkipUnboxed) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read page.topImageUrl != null ? View.VISIBLE : View.INVISIBLE
                pageTopImageUrlViewVISIBLEViewINVISIBLE = (pageTopImageUrlNotNull) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE);
                // read page.backgroundImageUrl != null ? View.VISIBLE : View.INVISIBLE
                pageBackgroundImageUrlViewVISIBLEViewINVISIBLE = (pageBackgroundImageUrlNotNull) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE);
                // read page.showSkip ? View.VISIBLE : View.GONE
                pageShowSkipViewVISIBLEViewGONE = (pageShowSkipUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // read TextUtils.isEmpty(page.descriptionHtml) ? View.GONE : View.VISIBLE
                pageDescriptionHtmlEmptyViewGONEViewVISIBLE = (pageDescriptionHtmlEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                // read TextUtils.isEmpty(page.descriptionHtml) ? View.VISIBLE : View.GONE
                pageDescriptionHtmlEmptyViewVISIBLEViewGONE = (pageDescriptionHtmlEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Color strings may be null here when style is null; what a null color does is left to the
        // adapter.
        if ((dirtyFlags & 0x5L) != 0) {
            com.belravel.nba.mobile.util.CustomBindingAdapter.setBackgroundFromColorString(this.contentBackground, contentBackgroundBackgroundColor);
            com.belravel.nba.mobile.util.CustomBindingAdapter.setTextColorFromColorString(this.contentViewText, contentViewTextTextColor);
            com.belravel.nba.mobile.util.CustomBindingAdapter.setTextColorFromColorString(this.skipButton, skipButtonSkipTextColor);
            // Visibility follows gradientEnabled: true gives VISIBLE, false or null gives GONE.
            this.view.setVisibility(styleGradientEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // contentViewHtml and contentViewText always receive opposite visibilities from the
            // same emptiness test, so exactly one of them is shown.
            this.contentViewHtml.setVisibility(pageDescriptionHtmlEmptyViewGONEViewVISIBLE);
            // The plain description text is written whether or not its view is currently shown.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentViewText, pageDescriptionText);
            this.contentViewText.setVisibility(pageDescriptionHtmlEmptyViewVISIBLEViewGONE);
            // Each image is loaded from its URL, even a null one, and then shown or hidden by
            // whether that URL was null.
            com.belravel.nba.mobile.util.CustomBindingAdapter.loadImage(this.headerImageFullSize, pageBackgroundImageUrl);
            this.headerImageFullSize.setVisibility(pageBackgroundImageUrlViewVISIBLEViewINVISIBLE);
            com.belravel.nba.mobile.util.CustomBindingAdapter.loadImage(this.headerImageTop, pageTopImageUrl);
            this.headerImageTop.setVisibility(pageTopImageUrlViewVISIBLEViewINVISIBLE);
            // The skip text is set even when showSkip hides the button.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skipButton, pageSkipText);
            this.skipButton.setVisibility(pageShowSkipViewVISIBLEViewGONE);
            // The title is the only page text with no visibility rule here; its visibility is
            // never changed by the binding.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, pageTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): style
        flag 1 (0x2L): page
        flag 2 (0x4L): null
    flag mapping end*/
}

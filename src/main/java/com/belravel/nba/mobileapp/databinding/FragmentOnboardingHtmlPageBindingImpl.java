/*
 * Concrete binding for the HTML onboarding page. It locates the layout's views, stores Style and
 * Page, and on each rebind paints the content background from the style's color string and loads
 * the page's background image into the full-size header. Setters and invalidateAll set bits in
 * mDirtyFlags under the object lock and ask for a rebind. executeBindings later takes and clears
 * those bits, then updates only the views whose inputs are marked. Bit 0x1 marks style, 0x2 marks
 * page and 0x4 marks a full refresh, so mask 0x5 selects the style-driven work and 0x6 the
 * page-driven work.
 */
package com.belravel.nba.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.R;

public class FragmentOnboardingHtmlPageBindingImpl extends FragmentOnboardingHtmlPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 3 to 10 of the bindings array. Slot 0 is the root, and slots 1
        // and 2 hold the views that carry bound values; those three are not listed here and are
        // found by mapBindings through their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_view, 3);
        sViewsWithIds.put(R.id.content_view_html, 4);
        sViewsWithIds.put(R.id.button_layout, 5);
        sViewsWithIds.put(R.id.button_one_horizontal, 6);
        sViewsWithIds.put(R.id.button_two_horizontal, 7);
        sViewsWithIds.put(R.id.button_one, 8);
        sViewsWithIds.put(R.id.button_two, 9);
        sViewsWithIds.put(R.id.button_three, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOnboardingHtmlPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 11 slots, one for each index 0 to 10 that the private constructor below reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingHtmlPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.webkit.WebView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views.
        this.contentBackground.setTag(null);
        this.headerImageFullSize.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind fills the views even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops any pending style or page bits. That is
                // harmless because 0x4 alone passes both the 0x5 and 0x6 masks, so every bound
                // view is refreshed.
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
        // Id 5 is the id setStyle reports through notifyPropertyChanged, and id 2 the one setPage
        // reports. Any other id returns false, telling the caller this layout has no such
        // variable.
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
        // The field is stored before the dirty bit is set, so the rebind this call requests reads
        // the new style.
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
        // The field count passed to the base class is 0, so no observable fields are registered
        // and there is no field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step. A setter that runs during the rest of
            // this method sets fresh bits and requests its own rebind, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belravel.common.android.onboarding.modern.Style style = mStyle;
        com.belravel.common.android.onboarding.modern.Page page = mPage;
        java.lang.String contentBackgroundBackgroundColor = null;
        java.lang.String pageBackgroundImageUrl = null;
        boolean pageBackgroundImageUrlNotNull = false;
        int pageBackgroundImageUrlViewVisibleViewInvisible = 0;

        // Example: after only setPage the flags are 0x2. Since 0x2 & 0x5 is 0, the style is not
        // re-read and the background color stays as it was.
        if ((dirtyFlags & 0x5L) != 0) {

                if (style != null) {
                    // read style.backgroundColor
                    contentBackgroundBackgroundColor = style.getBackgroundColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null page the URL stays null, so the header becomes INVISIBLE, keeping
                // its space in the layout, and loadImage receives null.
                if (page != null) {
                    // read page.backgroundImageUrl
                    pageBackgroundImageUrl = page.getBackgroundImageUrl();
                }

                // read (page.backgroundImageUrl != null)
                pageBackgroundImageUrlNotNull = (pageBackgroundImageUrl) != (null);
            if((dirtyFlags & 0x6L) != 0) {
                if(pageBackgroundImageUrlNotNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read (page.backgroundImageUrl != null) ? View.VISIBLE : View.INVISIBLE
                pageBackgroundImageUrlViewVisibleViewInvisible = pageBackgroundImageUrlNotNull ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Receives null when style is null; the adapter decides what a null color string does.
            com.belravel.nba.mobile.util.CustomBindingAdapter.setBackgroundFromColorString(this.contentBackground, contentBackgroundBackgroundColor);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The image load is requested even for a null URL, and then the visibility computed
            // above is applied.
            com.belravel.nba.mobile.util.CustomBindingAdapter.loadImage(this.headerImageFullSize, pageBackgroundImageUrl);
            this.headerImageFullSize.setVisibility(pageBackgroundImageUrlViewVisibleViewInvisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): style
        flag 1 (0x2L): page
        flag 2 (0x4L): null
        flag 3 (0x8L): (page.backgroundImageUrl != null) ? View.VISIBLE : View.INVISIBLE
        flag 4 (0x10L): (page.backgroundImageUrl != null) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
